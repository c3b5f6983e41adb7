package com.ralvovex.net

/**
 * The server answered with a code other than success.
 */
class ServerException(val code: Int, val msg: String) : RuntimeException(msg)
