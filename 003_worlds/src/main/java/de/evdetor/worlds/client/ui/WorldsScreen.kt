/*
 * Shows a two-tab screen for browsing downloadable worlds and managing installed ones, with a
 * filterable list on the left and details of the selection on the right. reload loads the current
 * tab in the IO scope into allEntries, applyFilter runs a FilterPass on the single-threaded
 * filtering dispatcher, and showFiltered rebuilds the list rows. Each background result is posted
 * back through Minecraft.execute. It is applied only if loadGen has not moved on, or, for details,
 * only while the same entry is still selected.
 */
package de.evdetor.worlds.client.ui

import de.evdetor.common.client.ui.*
import de.evdetor.worlds.client.ui.markdown.Markdown
import de.evdetor.worlds.data.*
import java.util.function.Consumer
import kotlinx.coroutines.*
import net.minecraft.SharedConstants
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.gui.components.*
import net.minecraft.client.gui.components.tabs.Tab as GameTab
import net.minecraft.client.gui.screens.Screen
import net.minecraft.client.input.KeyEvent
import net.minecraft.client.resources.language.I18n
import net.minecraft.network.chat.Component

class WorldsScreen(private val parent: Screen?) : Screen(Component.literal(I18n.get("worlds.title"))) {
    /**
     * Ordinals index tabPages, so this order must match the pages built in init.
     */
    enum class Tab { BROWSE, INSTALLED }

    /**
     * Captures the entry list and settings when applyFilter is called, so run can work off the
     * client thread on fixed inputs while the screen's fields keep changing.
     */
    class FilterPass(val entries: List<MapEntry>, val query: String, val versionMode: VersionMode, val sortMode: SortMode, val gameVersion: String) {
        private fun parts(version: String) = version.split('.').map { it.toIntOrNull() ?: 0 }
        /**
         * Compares piece by piece over the shorter length, and the first difference decides; when
         * all shared pieces match, the version passes only if it has at least as many pieces. With
         * game version 1.20.1, versions 1.21 and 1.20.1 pass and 1.20 fails.
         */
        private fun atLeast(version: String) = (parts(version) zip parts(gameVersion)).map { (a, b) -> a.compareTo(b) }
            .firstOrNull { it != 0 }?.let { it > 0 } ?: (parts(version).size >= parts(gameVersion).size)

        /**
         * The trimmed query must occur in the title or description, ignoring case, so a blank
         * query keeps everything. An entry with no versions passes only under ALL, since EQUAL and
         * EQUAL_HIGHER both need a matching version.
         */
        fun run() = entries.filter { entry ->
            (entry.title.contains(query.trim(), true) || entry.description.contains(query.trim(), true)) && when (versionMode) {
                VersionMode.EQUAL -> gameVersion in entry.mcVersions
                VersionMode.EQUAL_HIGHER -> entry.mcVersions.any(::atLeast)
                VersionMode.ALL -> true
            }
        }.sortedWith(when (sortMode) {
            SortMode.AZ -> FilterPassTitleComparator()
            SortMode.DOWNLOADS -> FilterPassDownloadsComparator()
            SortMode.DATE -> FilterPassDateComparator()
        })
    }

    private class Page(val widgets: List<AbstractWidget>) : GameTab {
        override fun visitChildren(consumer: Consumer<AbstractWidget>) = widgets.forEach(consumer)
    }

    private val gameVersion = SharedConstants.getCurrentVersion().name()
    /**
     * SupervisorJob keeps one failed job from cancelling the rest. The handler puts an uncaught
     * exception's message, or its text if it has no message, into status on the client thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, e ->
        Minecraft.getInstance().execute { status = e.message ?: e.toString() }
    })
    /** One pass at a time: the last started is the last shown. */
    private val filtering = Dispatchers.Default.limitedParallelism(1)
    /**
     * Same instance handed to SettingsList in init; showFiltered refills it in place and then
     * rebuilds the list.
     */
    private val rows = mutableListOf<SettingsCategory>()
    private lateinit var list: SettingsList
    private lateinit var search: EditBox
    private var currentTab = Tab.BROWSE
    private var source = MapSource.MODRINTH
    private var versionMode = VersionMode.EQUAL_HIGHER
    private var sortMode = SortMode.DOWNLOADS
    private var installedIds = emptySet<String>()
    private var lastClick = 0L
    internal lateinit var tabManager: WorldsTabManager
    lateinit var tabPages: List<GameTab>
    /**
     * Each reload increments it, so loads, pages and filter passes started earlier are dropped
     * when they return; load-more and applyFilter reuse the current value.
     */
    var loadGen = 0
    var allEntries = emptyList<MapEntry>()
    /**
     * Query and filter of the applied load. Load-more continues with these rather than the search
     * box text, and the version button compares against loadedFilter.
     */
    var loadedQuery = ""
    var loadedFilter = MapRepository.BrowseFilter()
    var browseHasMore = false
    /**
     * Blocks overlapping load-more requests; loadMore clears it on the client thread.
     */
    var loadingMore = false
    var status: String? = null
    /**
     * Volatile because the install progress callback writes it from an IO thread while render
     * reads it.
     */
    @Volatile var actionMessage: String? = null
    var pendingSelectId: String? = null
    /**
     * Async callbacks compare this by identity to decide whether their result still applies.
     */
    var selected: MapEntry? = null
    var readmeBlocks = emptyList<Markdown.Block>()

    override fun init() {
        fun button(key: String, x: Int, y: Int, onPress: () -> Unit) =
            Button.builder(Component.literal(I18n.get(key))) { onPress() }.bounds(x, y, 75, 20).build()
        fun <T> cycle(key: String, x: Int, values: List<T>, initial: T, label: (T) -> String, onChange: (T) -> Unit) =
            CycleButton.builder({ value: T -> Component.literal(label(value)) }, initial).withValues(values)
                .create(x, 44, 95, 20, Component.literal(I18n.get(key))) { _, value -> onChange(value) }

        refreshInstalledIds()
        search = addRenderableWidget(EditBox(font, 170, 20, 150, 20, Component.literal(I18n.get("worlds.search"))))
        // Typing only re-filters the loaded entries; a new server query needs Enter, which
        // keyPressed handles.
        search.setResponder { applyFilter() }
        list = addRenderableWidget(SettingsList(minecraft, rows) { emptyList() }).apply { setRectangle(230, 170, 10, 70) }
        addRenderableWidget(cycle("worlds.sort", 210, SortMode.entries, sortMode, SortMode::getLabel) { sortMode = it; applyFilter() })
        addRenderableWidget(button("gui.done", 10, 245, ::onClose))
        tabPages = listOf(
            Page(listOf(
                cycle("worlds.source", 10, listOf(MapSource.MODRINTH, MapSource.CURSEFORGE), source, { I18n.get("worlds.source.$it") }) { source = it; reload() },
                cycle("worlds.version", 110, VersionMode.entries, versionMode, VersionMode::getLabel) {
                    versionMode = it
                    // Only EQUAL changes the server filter, so entering or leaving EQUAL reloads,
                    // while switching between EQUAL_HIGHER and ALL only re-filters.
                    if (serverFilter() != loadedFilter) reload() else applyFilter()
                },
                button("worlds.install", 310, 44) { selected?.let(::onActivate) },
                button("worlds.load_more", 390, 44) {
                    if (browseHasMore && !loadingMore) {
                        loadingMore = true
                        val gen = loadGen
                        // Continues with the loaded query and filter from index allEntries.size,
                        // for example 40 after two pages of 20; the captured gen makes the page
                        // drop if a reload happened meanwhile.
                        scope.launch { loadMore(source, loadedQuery, allEntries.size, loadedFilter, this@WorldsScreen, gen) }
                    }
                },
            )),
            Page(listOf(
                button("worlds.play", 250, 20) { selected?.let(::onActivate) },
                button("selectWorld.edit", 330, 20) { worldAction(WorldActions::edit) },
                button("selectWorld.recreate", 410, 20) { worldAction(WorldActions::recreate) },
            )),
        )
        addRenderableWidget(button("worlds.tab.browse", 10, 20) { tabManager.setCurrentTab(tabPages[0], true) })
        addRenderableWidget(button("worlds.tab.installed", 90, 20) { tabManager.setCurrentTab(tabPages[1], true) })
        tabManager = WorldsTabManager(this, { addRenderableWidget(it) }, ::removeWidget)
        tabManager.setCurrentTab(tabPages[currentTab.ordinal], false)
    }

    /**
     * EQUAL_HIGHER and ALL request everything and filter locally. BrowseFilter is a data class, so
     * equal filters compare equal and share cache entries.
     */
    private fun serverFilter() = MapRepository.BrowseFilter(gameVersion.takeIf { versionMode == VersionMode.EQUAL })

    /**
     * Captures the tab and search text now and starts a first-page load, which may come from the
     * cache; the increment makes every older pending result stale.
     */
    private fun reload() {
        val gen = ++loadGen
        val tab = currentTab
        status = I18n.get("worlds.status.loading")
        scope.launch { loadCurrentTab(tab, source, search.getValue(), false, serverFilter(), gen, this@WorldsScreen) }
    }

    private fun worldAction(action: (Screen, String, () -> Unit) -> Unit) {
        selected?.installedFolder?.let { action(this, it, ::reload) }
    }

    /**
     * Precondition: tab is one of tabPages, and its index there gives the Tab. Selection and
     * readme are cleared before the reload.
     */
    fun onTabSelected(tab: GameTab) {
        currentTab = Tab.entries[tabPages.indexOf(tab)]
        selected = null
        readmeBlocks = emptyList()
        reload()
    }

    fun refreshInstalledIds() {
        installedIds = MapRepository.scanInstalled().mapNotNull { it.meta?.id }.toSet()
    }

    /**
     * The installed tab ignores versionMode, so worlds whose version is unknown or older still
     * show. The pass carries the current gen and tab for showFiltered to check.
     */
    fun applyFilter() {
        val pass = FilterPass(allEntries, search.getValue(), if (currentTab == Tab.BROWSE) versionMode else VersionMode.ALL, sortMode, gameVersion)
        val gen = loadGen
        val tab = currentTab
        scope.launch(filtering) { applyFilterPass(pass, this@WorldsScreen, gen, tab) }
    }

    /**
     * Drops results from an older load or from another tab. Labels gain ✔ for browse entries that
     * are already installed and ⬆ for entries with an update, for example "⬆ Skyblock" on the
     * installed tab.
     */
    fun showFiltered(gen: Int, tab: Tab, filtered: List<MapEntry>) {
        if (gen != loadGen || tab != currentTab) return
        rows.clear()
        filtered.mapTo(rows) { entry ->
            val marks = (if (tab == Tab.BROWSE && entry.id in installedIds) "✔ " else "") + (if (entry.updateAvailable) "⬆ " else "")
            // A click on the entry that is already selected, within 500 ms of the last row click,
            // activates it; any other click selects it.
            SettingsCategory(marks + entry.title, action = {
                if (selected === entry && System.currentTimeMillis() - lastClick < 500) onActivate(entry) else onSelect(entry)
                lastClick = System.currentTimeMillis()
            })
        }
        list.rebuild()
        // After an install, selects the new world once it appears; if the filter hides it,
        // pendingSelectId stays set for a later pass.
        filtered.firstOrNull { it.id == pendingSelectId }?.let { pendingSelectId = null; onSelect(it) }
    }

    /**
     * Shows the readme from what is already loaded. Installed worlds then get their folder size
     * and remote entries without details get their detail request, and each of these reparses the
     * readme when done.
     */
    fun onSelect(entry: MapEntry) {
        selected = entry
        readmeBlocks = Markdown.parse(readmeFor(entry))
        val folder = entry.installedFolder
        if (folder != null) scope.launch { loadWorldSizeAndReadme(folder, entry) }
        else if (!entry.detailLoaded) scope.launch { loadDetailAndReadme(entry) }
    }

    /**
     * Installed worlds open directly, with a callback that returns to this screen; anything else
     * starts a background install that reports through actionMessage.
     */
    fun onActivate(entry: MapEntry) {
        val folder = entry.installedFolder
        if (folder != null) return minecraft.createWorldOpenFlows().openWorld(folder) { minecraft.setScreen(this) }
        actionMessage = I18n.get("worlds.installing", entry.title)
        scope.launch { installEntry(entry) }
    }

    /**
     * Markdown for the panel: the readme or the description, then a heading and bullet list for
     * each non-empty requirement list, then the size in whole KiB. For example, 2048000 bytes
     * gives 2000.
     */
    fun readmeFor(entry: MapEntry) = buildString {
        append(entry.readmeMarkdown ?: entry.description)
        for ((key, requirements) in listOf("worlds.required_mods" to entry.requiredMods, "worlds.required_packs" to entry.requiredPacks)) {
            if (requirements.isNotEmpty()) append("\n## ${I18n.get(key)}")
            requirements.forEach { append("\n- ${it.name}" + if (it.included) " (${I18n.get("worlds.included")})" else "") }
        }
        entry.worldSizeBytes?.let { append("\n" + I18n.get("worlds.world_size", it / 1024)) }
    }

    override fun keyPressed(event: KeyEvent): Boolean {
        if (event.key == "ENTER" && getFocused() === search) reload()
        return super.keyPressed(event)
    }

    /**
     * Below the widgets, draws the title, status and action message when they are set, then the
     * readme blocks with bullets for items. Each line is cut into 35-character pieces, and at most
     * 16 pieces are drawn, 10 pixels apart.
     */
    override fun render(graphics: GuiGraphics, mouseX: Int, mouseY: Int, partialTick: Float) {
        super.render(graphics, mouseX, mouseY, partialTick)
        drawBox(graphics, 250, 70, 470, 240)
        val lines = listOfNotNull(selected?.title, status, actionMessage) + readmeBlocks.map {
            if (it.kind == Markdown.Kind.ITEM) "• " + it.text else it.text
        }
        lines.flatMap { it.chunked(35) }.take(16).forEachIndexed { i, line -> graphics.drawString(font, line, 255, 75 + i * 10, -1) }
    }

    override fun onClose() = minecraft.setScreen(parent)
}

/**
 * Blocks on repository calls inside the IO scope and applies the result on the client thread.
 * BROWSE fetches the first page, cached unless force is set. INSTALLED builds one entry per save
 * from its level data and worlds.json and asks findUpdate for each save that has metadata.
 */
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
                categories = meta?.categories ?: listOf(InstalledMap.MANUAL_CATEGORY),
                version = meta?.version,
                downloads = meta?.downloads ?: 0L,
                dateEpoch = installed.lastPlayed,
                website = meta?.website,
                trailer = meta?.trailer,
            ).apply {
                // A non-null installedFolder makes onActivate open the world and onSelect measure
                // its size.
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
        // Clearing status here also removes the loading text that reload set.
        screen.status = if (entries.isEmpty())
            if (loadingTab == WorldsScreen.Tab.INSTALLED) I18n.get("worlds.status.none_installed") else I18n.get("worlds.status.none_found")
        else null
        // Runs after every field above is set so filtering sees the new entries, query and filter
        // together.
        screen.applyFilter()
    }
}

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
        // hasMore is updated even for an empty page, so load-more stops once the source reports
        // the end.
        screen.browseHasMore = page.hasMore
        if (page.entries.isEmpty()) return@execute
        // Appends the page to the loaded entries instead of replacing them.
        screen.allEntries = screen.allEntries + page.entries
        screen.applyFilter()
    }
}

private suspend fun applyFilterPass(
    pass: WorldsScreen.FilterPass,
    screen: WorldsScreen,
    gen: Int,
    passTab: WorldsScreen.Tab,
) {
    val filtered = pass.run()
    // Only the screen update is posted to the client thread; the pass runs in the caller's
    // coroutine.
    Minecraft.getInstance().execute { screen.showFiltered(gen, passTab, filtered) }
}

/**
 * Progress messages are written to actionMessage from the calling thread, while the final outcome
 * is applied on the client thread.
 */
internal fun WorldsScreen.installEntry(entry: MapEntry) {
    // Blocks until the install ends; onActivate runs it inside the IO scope.
    val result = MapInstaller.install(entry) { msg -> actionMessage = msg }
    // Apply the outcome on the client thread
    Minecraft.getInstance().execute {
        when (result) {
            is InstallResult.Success -> {
                actionMessage = I18n.get("worlds.installed") + ": saves/" + result.saveFolder
                // Installed ids and pendingSelectId are updated before the tab switch, so they are
                // ready when the switch is handled.
                refreshInstalledIds()
                pendingSelectId = entry.id
                tabManager.setCurrentTab(tabPages[WorldsScreen.Tab.INSTALLED.ordinal], false)
            }
            is InstallResult.Failure -> actionMessage = result.message
        }
    }
}

/**
 * Blocks on loadDetail; the readme is parsed afterwards on the client thread.
 */
internal fun WorldsScreen.loadDetailAndReadme(entry: MapEntry) {
    // A failing request goes to the scope's handler and shows as status; detailLoaded then stays
    // false, so selecting the entry again retries.
    MapRepository.loadDetail(entry)
    // Only refresh the readme if the entry is still selected
    Minecraft.getInstance().execute {
        // Identity check, so an equal but different entry object does not match.
        if (selected === entry) readmeBlocks = Markdown.parse(readmeFor(entry))
    }
}

/**
 * Measures the folder in the IO scope; the size only shows once the readme is rebuilt from
 * readmeFor.
 */
internal fun WorldsScreen.loadWorldSizeAndReadme(folder: String, entry: MapEntry) {
    val size = MapRepository.worldSize(folder)
    Minecraft.getInstance().execute {
        // The size is stored even if the selection changed; only the readme parse depends on
        // selection.
        entry.worldSizeBytes = size
        if (selected === entry) readmeBlocks = Markdown.parse(readmeFor(entry))
    }
}

/**
 * Ascending, case-insensitive title order; titles differing only in case compare equal.
 */
internal class FilterPassTitleComparator : Comparator<MapEntry> {
    override fun compare(a: MapEntry, b: MapEntry): Int =
        compareValues(a.title.lowercase(), b.title.lowercase())
}

/**
 * Installed entries sort by last played time and remote ones by update time; a missing date is 0
 * and sorts last.
 */
internal class FilterPassDateComparator : Comparator<MapEntry> {
    /**
     * Swapped arguments give newest first: dateEpoch 200 sorts before 100.
     */
    override fun compare(a: MapEntry, b: MapEntry): Int =
        compareValues(b.dateEpoch, a.dateEpoch)
}

/**
 * Installed worlds without metadata have 0 downloads and end up last; sortedWith keeps ties in
 * their original order.
 */
internal class FilterPassDownloadsComparator : Comparator<MapEntry> {
    /**
     * Arguments are swapped so the most downloaded entries come first.
     */
    override fun compare(a: MapEntry, b: MapEntry): Int =
        compareValues(b.downloads, a.downloads)
}
