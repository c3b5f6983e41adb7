package com.ralvovex.entity

/***
 * [id] 主键id
 *[mtype] 查询类型 1 书籍 2作者  3小说分类
 *[mtype_id] 具体查询分类下的id 比如作者下具体的某位作者
 *[sort]  range: day:单日，month:月，week:周,new:最新，click:点击，collect:收藏
 *[title] 榜单标题 穿越榜 完结榜
 *[style_type] 样式类型  1 1-3-12-30-以上 2纯数字排列
 **/
data class RankingTab(
    val action: String,
    val created_at: Any,
    val id: Int,
    val mtype: Int,
    val mtype_id: Int,
    val mtype_value: String,
    val sort: String,
    val style_type: Int,
    val title: String,
    val type: Int,
    val updated_at: Any
)
