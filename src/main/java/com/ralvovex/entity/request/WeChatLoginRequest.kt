package com.ralvovex.entity.request

/**
 * 微信登录
 */
class WeChatLoginRequest (var unionid : String,
                          var photo : String,
                          var name: String,
                          var sex : String,
                          var jg_token : String)
