/*
 * Serializable file entry with a URL and filename; when input omits primary or size, they decode
 * as false and zero.
 */
package de.evdetor.worlds.api

import kotlinx.serialization.Serializable

@Serializable
data class MrFile(
    val url: String,
    val filename: String,
    val primary: Boolean = false,
    val size: Long = 0L
)
