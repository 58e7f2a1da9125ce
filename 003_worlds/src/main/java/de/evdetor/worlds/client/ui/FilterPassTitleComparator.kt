package de.evdetor.worlds.client.ui

import de.evdetor.worlds.data.MapEntry

import kotlin.comparisons.compareValues

/**
 * Ascending, case-insensitive title order; titles differing only in case compare equal.
 */
internal class FilterPassTitleComparator : Comparator<MapEntry> {
    override fun compare(a: MapEntry, b: MapEntry): Int =
        compareValues(a.title.lowercase(), b.title.lowercase())
}
