package com.ralvovex.entity

/**
 * Equality, hashCode and copy cover every constructor property, including the mutable share_url
 * and chapter_count. Changing either after a Book is stored in a hash set or used as a map key
 * breaks lookup. share_url is the only property with a default, so callers may omit it.
 */
data class Book(
    val author: String,//作者
    val author_id: Int,//作者id
    val authors: Authors,//作者信息对象
    val beginpay: Int,//免费章节数
    val book_free: Int,//是否免费书籍 0收费书籍 1免费书籍
    val bookclick: Long,//点击数
    val copyright: String,//版权
    val bookname: String,//书名
    val booksize: Long,//字数
    val channelname: String,//频道名称，如爽看、爽听、爽读、爽漫
    var share_url: String = "",//分享链接
    var chapter_count: Int,//章节数量
    val chapter_updatetime: String,//上一次更细时间
    val copyright_id: Int,//版权id
    val cover: String,//封面
    val created_at: String,//创建时间
    val description: String,//文章简介
    val free_time_end: Int,//限免结束时间戳
    val free_time_start: Int,//限免时间
    val guess_like: Int,//猜你喜欢，相似推荐开关 1开0关
    val hot: Int,//1=>热门
    val id: Int,//id
    val income: Int,//收入
    val interpolate: Int,//插图 0无插图 1有插图
    val last_update: String,//最后更新时间
    val newbook: Int,//1表示为新书
    val novel_length: Int,//短篇标识 1：短篇，0：中长篇
    val overdate: Int,//签约状态,状态不为2时前端显示“已完结”标识 1待审核首发，2 签约已完结，3签约连载，4签约断更，5待审核连载，6待审核已经完结，7公众
    val pay_method: Int,//小说收费模式标识，0章节收费，1全本收费，2固定书价
    val preview_audio: String,//试听的音频链接
    val price: Int,//小说章节价格
    val promotion: Int,//是否有活动
    val protagonist: String,//阅读人数，可能为整数，也可能带有‘万’字
    val putaway: Int,//是否上架，0待上，1已上，2自审
    val rank: Int,//排名
    val ranklist: Int,//排行榜开关 1开0关
    val search_count: Int,//搜索量
    val sex: Int,//性别标识 1：男频，2：女频
    val tag: Any,
    val tags: List<String>,//标签列表
    val tuijian: Int,//推荐标识Tips：1：主编推荐，2：新书推荐，3：上升推荐
    val typebook: Int//是否VIP，1vip，0非vip
)
