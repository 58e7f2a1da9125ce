/*
 * Fetches world listings and details from Modrinth and CurseForge and reads installed worlds from
 * the saves folder. Modrinth pages are slices of ModrinthIndex.slugs, fetched in one batched
 * project request, while CurseForge uses its search endpoint. First pages are cached per source,
 * query and filter. Every call blocks on disk or network, so WorldsScreen runs them in its IO
 * scope.
 */
package de.evdetor.worlds.data

import de.evdetor.common.LevelDat
import de.evdetor.worlds.Constants
import de.evdetor.worlds.api.*
import java.net.URLEncoder
import java.nio.file.Files
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.encodeToString
import net.minecraft.client.Minecraft

object MapRepository {
    private const val PAGE_SIZE = 20
    private const val CURSEFORGE_SEARCH = "/mods/search?gameId=432&classId=17&sortField=6&sortOrder=desc"

    data class BrowseFilter(val gameVersion: String? = null)

    class Page(val entries: List<MapEntry>, val hasMore: Boolean)

    /**
     * Only index-0 pages are cached; forced loads replace entries, but nothing is ever removed.
     */
    private val firstPages = ConcurrentHashMap<Triple<MapSource, String, BrowseFilter>, Page>()
    internal val saves get() = Minecraft.getInstance().gameDirectory.toPath().resolve("saves")

    /**
     * force bypasses the cache but still stores the new page under the same key.
     */
    fun loadBrowse(source: MapSource, query: String, force: Boolean, filter: BrowseFilter): Page {
        val key = Triple(source, query, filter)
        if (!force) firstPages[key]?.let { return it }
        return loadMore(source, query, 0, filter).also { firstPages[key] = it }
    }

    /**
     * The Modrinth branch slices ModrinthIndex.slugs and uses neither query nor filter. hasMore
     * holds while index plus 20 is below the slug count, so with 45 slugs index 20 gives true and
     * index 40 gives false. CurseForge instead compares the pagination index plus the returned
     * count with totalCount, so 0 + 20 of 25 gives true.
     */
    fun loadMore(source: MapSource, query: String, index: Int, filter: BrowseFilter): Page = when (source) {
        MapSource.MODRINTH -> {
            val slugs = ModrinthIndex.slugs.drop(index).take(PAGE_SIZE)
            Page(if (slugs.isEmpty()) emptyList() else projects(slugs).map(::entryOf), index + PAGE_SIZE < ModrinthIndex.slugs.size)
        }
        MapSource.CURSEFORGE -> {
            val found = Http.get<CfSearchResponse>(Http.curseforgeApi + CURSEFORGE_SEARCH + "&index=$index&pageSize=$PAGE_SIZE&searchFilter=" +
                encode(query) + (filter.gameVersion?.let { "&gameVersion=" + encode(it) } ?: ""))
            Page(found.data.map(::entryOf), found.pagination.index + found.data.size < found.pagination.totalCount)
        }
        MapSource.LOCAL -> Page(emptyList(), false)
    }

    /**
     * Updates the entry in place and marks it loaded only after every request has succeeded; an
     * exception leaves detailLoaded false. LOCAL entries are marked loaded without any request.
     */
    fun loadDetail(entry: MapEntry) {
        when (entry.source) {
            MapSource.MODRINTH -> {
                val project = Http.get<MrProject>("${Http.modrinthApi}/project/${entry.id}")
                val latest = Http.get<List<MrVersion>>("${Http.modrinthApi}/project/${entry.id}/version").firstOrNull()
                entry.readmeMarkdown = project.body + project.gallery.joinToString("") { "\n- ${it.title ?: it.url}: ${it.url}" }
                entry.downloadUrl = latest?.files?.let { files -> files.firstOrNull { it.primary } ?: files.firstOrNull() }?.url
                val required = latest?.dependencies.orEmpty().filter { it.dependencyType == "required" }.mapNotNull { it.projectId }
                // Mods and packs that ModrinthIndex lists for this slug are appended after the
                // mods taken from required dependencies.
                val pointer = ModrinthIndex.pointers.firstOrNull { it.slug == project.slug }
                entry.requiredMods = (if (required.isEmpty()) emptyList() else projects(required).map { MapRequirement(it.title, RequirementKind.MOD, it.id) }) +
                    pointer?.mods.orEmpty().map { it.toRequirement(RequirementKind.MOD) }
                entry.requiredPacks = pointer?.packs.orEmpty().map { it.toRequirement(RequirementKind.RESOURCE_PACK) }
            }
            MapSource.CURSEFORGE -> entry.readmeMarkdown = cfMod(entry.id)
                .let { it.description?.replace(Regex("<[^>]*>"), "") ?: it.data?.summary }
            MapSource.LOCAL -> {}
        }
        entry.detailLoaded = true
    }

    /**
     * Only folders holding level.dat count, in sorted path order. The title is LevelName, or the
     * folder name when LevelName is missing or the level data is unreadable. WorldInfo takes
     * Version.Name, null when empty, and LastPlayed, 0 when missing. A worlds.json that fails to
     * decode throws out of the whole scan.
     */
    fun scanInstalled(): List<InstalledMap> {
        if (!Files.isDirectory(saves)) return emptyList()
        return Files.list(saves).use { folders -> folders.filter { Files.exists(it.resolve("level.dat")) }.sorted().toList() }.map { folder ->
            val name = folder.fileName.toString()
            val data = Minecraft.getInstance().getLevelSource().createAccess(name).use { LevelDat.read(it) }
            val meta = folder.resolve(InstalledMeta.FILE).takeIf { Files.exists(it) }?.let { Http.json.decodeFromString<InstalledMeta>(Files.readString(it)) }
            InstalledMap(name, meta, folder.resolve("icon.png").takeIf { Files.exists(it) }?.toString(), data?.getStringOr("LevelName", name) ?: name,
                data?.let { WorldInfo(it.getCompoundOrEmpty("Version").getStringOr("Name", "").ifEmpty { null }, it.getLongOr("LastPlayed", 0)) })
        }
    }

    /**
     * Returns the remote entry when its version differs from the stored one, whether older or
     * newer; any failure is logged and counts as no update.
     */
    fun findUpdate(meta: InstalledMeta): MapEntry? = runCatching {
        when (meta.source) {
            MapSource.MODRINTH -> projects(listOf(meta.id)).firstOrNull()?.let(::entryOf)
            MapSource.CURSEFORGE -> cfMod(meta.id).data?.let(::entryOf)
            MapSource.LOCAL -> null
        }?.takeIf { it.version != meta.version }
    }.onFailure { Constants.LOG.warn("Update check for {} failed: {}", meta.id, it.message) }.getOrNull()

    fun worldSize(folder: String): Long = Files.walk(saves.resolve(folder)).use { files -> files.filter(Files::isRegularFile).mapToLong(Files::size).sum() }

    private fun encode(text: String) = URLEncoder.encode(text, Charsets.UTF_8)
    /**
     * Parses ISO-8601 instants to epoch millis; a missing date gives 0.
     */
    private fun epoch(date: String?) = date?.let { Instant.parse(it).toEpochMilli() } ?: 0L
    private fun cfMod(id: String) = Http.get<CfDetailResponse>("${Http.curseforgeApi}/mods/$id")
    private fun projects(ids: List<String>) = Http.get<List<MrProject>>("${Http.modrinthApi}/projects?ids=${encode(Http.json.encodeToString(ids))}")

    private fun entryOf(project: MrProject) = MapEntry(project.id, MapSource.MODRINTH, project.title, project.description, project.iconUrl,
        project.gameVersions, project.categories, project.versions.lastOrNull(), project.downloads, epoch(project.updated), null, null)

    /**
     * The icon prefers the thumbnail. mcVersions joins the game versions of all latest files
     * without duplicates, and the version and download URL come from the first latest file.
     */
    private fun entryOf(mod: CfMod) = MapEntry(mod.id.toString(), MapSource.CURSEFORGE, mod.name, mod.summary, mod.logo?.thumbnailUrl ?: mod.logo?.url,
        mod.latestFiles.flatMap { it.gameVersions }.distinct(), mod.categories.map { it.name }, mod.latestFiles.firstOrNull()?.id?.toString(),
        mod.downloadCount, epoch(mod.dateModified), mod.links?.websiteUrl, null).apply { downloadUrl = mod.latestFiles.firstOrNull()?.downloadUrl }
}
