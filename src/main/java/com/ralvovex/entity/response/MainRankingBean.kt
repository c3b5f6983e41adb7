/*
 * Pairs ranking tabs with a list of books; both lists default to empty rather than null.
 */
package com.ralvovex.entity.response

class MainRankingBean(
    var tabList: List<RankingTabBean> = emptyList(),
    var dataList: List<BookInfoBean> = emptyList(),
)
