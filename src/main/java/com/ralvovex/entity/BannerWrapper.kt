/*
 * Wraps a mutable list of Banner records; both the list and its contents can be replaced or
 * edited.
 */
package com.ralvovex.entity

class BannerWrapper(var list:MutableList<Banner>) {
}
