/*
 * Pairs an optional banner with a nullable list of page entries, both null by default.
 */
package com.ralvovex.entity.response

data class MainPageResponse(
    var banner: BannersBean?=null,
    var dataList: List<MainPageBean>?=null,
)
