/*
 * Holds novel_id, chapter_id and auto_next as three required, mutable Int values.
 */
package com.ralvovex.entity.request

class BuyChapterRequest(

        var novel_id: Int ,
        var chapter_id: Int ,
        var auto_next: Int
)
