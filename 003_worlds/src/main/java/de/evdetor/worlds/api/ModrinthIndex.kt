package de.evdetor.worlds.api

import de.evdetor.worlds.Constants
import kotlinx.serialization.builtins.ListSerializer

/**
 * Adapter over the curated list at `assets/worlds/modrinth.json`. Filters to Modrinth-only
 * entries and exposes their slugs. A slug is the URL-form project name.
 */
object ModrinthIndex {
    private const val RESOURCE = "/assets/worlds/modrinth.json"

    /**
     * Read once on first access; a missing or unparsable file leaves the list empty for the rest
     * of the run.
     */
    val pointers: List<ModrinthPointer> by lazy { read() }
    val slugs: List<String> by lazy { pointers.map { it.slug!! } }

    /** Keeps entries whose source is modrinth (the default when missing) and that have a non-blank slug. */
    private fun read(): List<ModrinthPointer> {
        // The leading slash resolves from the classpath root, not this package.
        val body = ModrinthIndex::class.java.getResourceAsStream(RESOURCE)
            ?.use { it.readAllBytes().decodeToString() }
            ?: run {
                Constants.LOG.warn("Bundled Modrinth list {} is missing", RESOURCE)
                // Returns from read itself, since run is inline, skipping the decode.
                return emptyList()
            }
        val entries = try {
            Http.json.decodeFromString(ListSerializer(ModrinthPointer.serializer()), body)
        } catch (e: Exception) {
            Constants.LOG.warn("JSON decode failed: {}", e.message)
            emptyList()
        }
        return entries
            .filter { it.source.equals("modrinth", ignoreCase = true) }
            .filter { !it.slug.isNullOrBlank() }
    }
}
