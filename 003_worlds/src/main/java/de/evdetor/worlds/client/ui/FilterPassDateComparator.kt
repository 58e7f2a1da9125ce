package de.evdetor.worlds.client.ui

import de.evdetor.worlds.data.MapEntry

import kotlin.comparisons.compareValues

internal class FilterPassDateComparator : Comparator<MapEntry> {
    /**
     * Swapped arguments give newest first: dateEpoch 200 sorts before 100.
     */
    override fun compare(a: MapEntry, b: MapEntry): Int =
        compareValues(b.dateEpoch, a.dateEpoch)
}
