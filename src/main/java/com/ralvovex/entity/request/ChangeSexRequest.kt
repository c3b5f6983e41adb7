package com.ralvovex.entity.request

/**
 * 修改性别
 */
class ChangeSexRequest(
    var sex : String
)
