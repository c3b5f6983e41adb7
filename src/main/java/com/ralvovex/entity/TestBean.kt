package com.ralvovex.entity

/**
 *  desc: 用来测试的
 *
 */

class TestBean(var name: String, var isSelect: Int = 0)
