package de.evdetor.worlds.client.ui

import de.evdetor.worlds.data.MapEntry

import kotlin.comparisons.compareValues

internal class FilterPassDownloadsComparator : Comparator<MapEntry> {
    /**
     * Arguments are swapped so the most downloaded entries come first.
     */
    override fun compare(a: MapEntry, b: MapEntry): Int =
        compareValues(b.downloads, a.downloads)
}
