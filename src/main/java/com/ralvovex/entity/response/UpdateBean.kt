/*
 * Holds update and force flags, a download URL and a description, defaulting to false or empty.
 */
package com.ralvovex.entity.response

data class UpdateBean(
    val download_url: String = "",
    val force_update: Boolean = false,
    val is_update: Boolean = false,
    val update_description: String = ""
)
