/*
 * Holds one page of mod search results with its paging info, decoded from JSON.
 */
package de.evdetor.worlds.api

import kotlinx.serialization.Serializable

/**
 * The defaults let JSON without "data" or "pagination" keys still decode.
 */
@Serializable
data class CfSearchResponse(
    val data: List<CfMod> = emptyList(),
    val pagination: CfPagination = CfPagination()
)
