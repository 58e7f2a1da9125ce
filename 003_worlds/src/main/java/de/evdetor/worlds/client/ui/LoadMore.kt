package de.evdetor.worlds.client.ui

import de.evdetor.worlds.data.MapRepository
import de.evdetor.worlds.data.MapSource

import net.minecraft.client.Minecraft

private suspend fun loadMore(
    source: MapSource,
    query: String,
    index: Int,
    filter: MapRepository.BrowseFilter,
    screen: WorldsScreen,
    gen: Int,
) {
    val page = MapRepository.loadMore(source, query, index, filter)
    Minecraft.getInstance().execute {
        // Cleared before the generation check so that even a stale page releases the loading flag.
        screen.loadingMore = false
        if (gen != screen.loadGen) return@execute
        screen.browseHasMore = page.hasMore
        if (page.entries.isEmpty()) return@execute
        // Appends the page to the loaded entries instead of replacing them.
        screen.allEntries = screen.allEntries + page.entries
        screen.applyFilter()
    }
}
