/*
 * Pairs an untyped attention value with the chapter list data.
 */
package com.ralvovex.entity.response

data class ChapterCoWrapper(
    val attention: Any, val `list`: ChapterData
)
