package de.evdetor.chunkeditor.data

/** Grass, foliage and water colours by biome id; unlisted biomes take [fallback]. */
class BiomeTints(private val byBiome: Map<String, Tint>, private val fallback: Tint) {
    data class Tint(val grass: Int, val foliage: Int, val water: Int)

    fun session() = Session()

    /** The lookup one render uses. */
    inner class Session {
        fun tint(biome: String) = byBiome[biome] ?: fallback
    }
}
