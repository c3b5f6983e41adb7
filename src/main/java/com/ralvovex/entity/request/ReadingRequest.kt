/*
 * Pairs a novel_id with a chapter_id; both are required non-null Ints.
 */
package com.ralvovex.entity.request

class ReadingRequest(
    var novel_id: Int ,
    var chapter_id: Int
)
