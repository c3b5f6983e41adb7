package com.ralvovex.entity

//定义登陆相关的操作bean类
class LoginOperaBean constructor(
        var state: Int
) {
}
