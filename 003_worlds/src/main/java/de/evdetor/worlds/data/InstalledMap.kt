/*
 * An installed world, keyed by its save folder name, with optional install metadata and world info
 * that fall back to defaults when missing.
 */
package de.evdetor.worlds.data

data class InstalledMap(
    val saveFolder: String,
    val meta: InstalledMeta?,
    val localIcon: String? = null,
    val levelName: String = saveFolder,
    val info: WorldInfo? = null,
) {
    val title: String get() = meta?.title ?: levelName
    val mcVersion: String? get() = info?.mcVersion
    val lastPlayed: Long get() = info?.lastPlayed ?: 0L

    companion object {
        const val MANUAL_CATEGORY = "manual"
    }
}
