/*
 * Search paging counters; index plus the returned count below totalCount means more pages.
 */
package de.evdetor.worlds.api

import kotlinx.serialization.Serializable

@Serializable
data class CfPagination(val index: Int = 0, val totalCount: Int = 0)
