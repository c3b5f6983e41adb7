package com.ralvovex.entity.request

/**
 * 修改名称
 */
class ChangeNameRequest (var nickname : String)
