/*
 * Pairs a list of banners with a list of menus, both defaulting to empty.
 */
package com.ralvovex.entity.response

import com.ralvovex.entity.Banner

data class BannersBean(
    val banner: List<Banner> = listOf(),
    val menu: List<Menu> = listOf()
)
