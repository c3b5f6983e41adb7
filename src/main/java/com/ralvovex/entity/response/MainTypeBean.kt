/*
 * Pairs type tags with a list of type books; both lists default to empty rather than null.
 */
package com.ralvovex.entity.response

import com.ralvovex.entity.TypeTagBean

class MainTypeBean(
    var typeList: List<TypeTagBean> = emptyList(),
    var dataList: List<TypeBookBean> = emptyList(),
)
