/*
 * Declares one back-press hook that reports its outcome as a Boolean.
 */
package com.ralvovex

interface BackPressListener {
    open fun onBackPressed():Boolean
}
