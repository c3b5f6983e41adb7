package com.ralvovex.entity

//banner   sec_banner:小banner    navigation:分类    book_list: Books列表
data class FeaturedPageData(
    val banner: List<Banner>,
    val book_list: List<Books>,
    val navigation: List<Navigation>,
    val sec_banner: List<SecBanner>
)
