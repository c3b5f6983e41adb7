package com.ralvovex.entity.request

// 举报
class ReportRequest(

        var novel_id: String ,
        var chapter_id: String,
        var report_content: String
)
