package de.evdetor.worlds.client.ui

import de.evdetor.worlds.data.MapEntry
import de.evdetor.worlds.data.MapRepository
import de.evdetor.worlds.data.MapSource

import net.minecraft.client.Minecraft
import net.minecraft.client.resources.language.I18n

private suspend fun loadCurrentTab(
    loadingTab: WorldsScreen.Tab,
    source: MapSource,
    query: String,
    force: Boolean,
    filter: MapRepository.BrowseFilter,
    gen: Int,
    screen: WorldsScreen,
) {
    // Only the BROWSE branch sets this, so INSTALLED results never report more pages.
    var hasMore = false
    val entries = when (loadingTab) {
        WorldsScreen.Tab.BROWSE -> MapRepository.loadBrowse(source, query, force, filter).also { hasMore = it.hasMore }.entries
        WorldsScreen.Tab.INSTALLED -> MapRepository.scanInstalled().map { installed ->
            val meta = installed.meta
            // Without metadata, defaults apply: id "local:<saveFolder>", LOCAL source, category
            // "manual", zero downloads.
            MapEntry(
                id = meta?.id ?: "local:${installed.saveFolder}",
                source = meta?.source ?: MapSource.LOCAL,
                title = installed.title,
                description = meta?.description?.takeIf { it.isNotBlank() } ?: "${I18n.get(if (meta != null && meta.source != MapSource.LOCAL) "worlds.installed" else "worlds.local_world")} • ${installed.saveFolder}",
                icon = installed.localIcon ?: meta?.icon,
                mcVersions = listOfNotNull(installed.mcVersion),
                categories = meta?.categories ?: listOf("manual"),
                version = meta?.version,
                downloads = meta?.downloads ?: 0L,
                dateEpoch = installed.lastPlayed,
                website = meta?.website,
                trailer = meta?.trailer,
            ).apply {
                installedFolder = installed.saveFolder
                worldInfo = installed.info
                readmeMarkdown = meta?.readme
                requiredMods = meta?.requiredMods ?: emptyList()
                requiredPacks = meta?.requiredPacks ?: emptyList()
                // Everything shown comes from the scan and its metadata, so no separate detail
                // fetch is needed.
                detailLoaded = true
                // Only worlds with metadata are checked for an update.
                val update = meta?.let { MapRepository.findUpdate(it) }
                updateAvailable = update != null
                latestVersion = update?.version
            }
        }
    }
    Minecraft.getInstance().execute {
        // A newer load has started since this one; dropping these results keeps them from
        // overwriting it.
        if (gen != screen.loadGen) return@execute
        screen.allEntries = entries
        screen.loadedQuery = query
        screen.loadedFilter = filter
        screen.browseHasMore = hasMore
        screen.status = if (entries.isEmpty())
            if (loadingTab == WorldsScreen.Tab.INSTALLED) I18n.get("worlds.status.none_installed") else I18n.get("worlds.status.none_found")
        else null
        // Runs after every field above is set so filtering sees the new entries, query and filter
        // together.
        screen.applyFilter()
    }
}
