/*
 * Event with an integer status that defaults to 0.
 */
package com.ralvovex.utils

data class RechargeEvent(val status: Int = 0)
