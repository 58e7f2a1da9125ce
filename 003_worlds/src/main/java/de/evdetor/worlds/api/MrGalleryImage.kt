/*
 * Serializable gallery image with a URL; when input omits featured or title, they decode as false
 * and null.
 */
package de.evdetor.worlds.api

import kotlinx.serialization.Serializable

@Serializable
data class MrGalleryImage(
    val url: String,
    val featured: Boolean = false,
    val title: String? = null
)
