package de.evdetor.chunkeditor.data

import net.minecraft.nbt.CompoundTag

/** Finds the surface of chunk columns from their block sections and shades it into map pixels. */
object ChunkMapRenderer {
    private const val WATER = "minecraft:water"
    private const val UNKNOWN = 0x808080
    private val AIR = setOf("", "minecraft:air", "minecraft:cave_air", "minecraft:void_air")
    private val BASE_COLORS = mapOf(
        "minecraft:grass_block" to 0x7FB238, "minecraft:dirt" to 0x976D4D, "minecraft:stone" to 0x707070,
        "minecraft:sand" to 0xF7E9A3, "minecraft:gravel" to 0x8A8A8A, "minecraft:snow_block" to 0xFFFFFF,
        "minecraft:oak_log" to 0x8F7748, "minecraft:oak_leaves" to 0x007C00, WATER to 0x4040FF,
    )

    private class Section(val y: Int, val blocks: List<String>, val blockData: LongArray?, val biomes: List<String>, val biomeData: LongArray?)

    private fun colorOf(block: String, biome: String, session: BiomeTints.Session?): Int = when {
        session == null -> BASE_COLORS[block] ?: UNKNOWN
        block == "minecraft:grass_block" -> session.tint(biome).grass
        block.endsWith("_leaves") -> session.tint(biome).foliage
        block == WATER -> session.tint(biome).water
        else -> BASE_COLORS[block] ?: UNKNOWN
    }

    /** Entry [i] of palette indices packed into longs, at least [minBits] each, none spanning two longs. */
    private fun paletteIndex(data: LongArray?, paletteSize: Int, minBits: Int, i: Int): Int {
        if (data == null || paletteSize < 2) return 0
        val bits = maxOf(minBits, 32 - Integer.numberOfLeadingZeros(paletteSize - 1))
        val perLong = 64 / bits
        return (data[i / perLong] ushr (i % perLong * bits) and (1L shl bits) - 1).toInt()
    }

    /**
     * Samples one column every [step] blocks of the chunk into the pixels from ([px], [pz]) of a [size]-wide image:
     * the top block's colour, its height, the colour of the floor under water and the water's depth.
     * Returns false when no column has a block.
     */
    fun surfaceOf(
        tag: CompoundTag, px: Int, pz: Int, minBlockX: Int, minBlockZ: Int, step: Int, size: Int,
        colors: IntArray, bases: IntArray, ys: IntArray, wetness: IntArray, session: BiomeTints.Session?,
    ): Boolean {
        val sections = tag.getListOrEmpty("sections").filterIsInstance<CompoundTag>().map {
            val states = it.getCompoundOrEmpty("block_states")
            val biomes = it.getCompoundOrEmpty("biomes")
            Section(it.getIntOr("Y", 0), states.getListOrEmpty("palette").map { state -> (state as CompoundTag).getStringOr("Name", "") },
                states.getLongArray("data").orElse(null), biomes.getListOrEmpty("palette").map { biome -> biome as String },
                biomes.getLongArray("data").orElse(null))
        }.sortedByDescending { it.y }
        var found = false
        for (j in 0 until 16 / step) for (i in 0 until 16 / step) {
            val x = i * step
            val z = j * step
            val p = (pz + j) * size + px + i
            var depth = 0
            column@ for (section in sections) for (y in 15 downTo 0) {
                val block = section.blocks.getOrNull(paletteIndex(section.blockData, section.blocks.size, 4, (y * 16 + z) * 16 + x)) ?: continue
                if (block in AIR) continue
                val biomeIndex = paletteIndex(section.biomeData, section.biomes.size, 1, (y / 4 * 4 + z / 4) * 4 + x / 4)
                val color = colorOf(block, section.biomes.getOrElse(biomeIndex) { "" }, session)
                if (depth == 0) {
                    colors[p] = color
                    ys[p] = section.y * 16 + y
                    found = true
                }
                if (block != WATER) {
                    if (depth > 0) bases[p] = color
                    break@column
                }
                depth++
            }
            wetness[p] = depth
        }
        return found
    }

    /**
     * ARGB pixels: lighter where the surface rises from its northern neighbour, darker where it falls (by the slope
     * over [step] blocks), water blended over its floor, more opaque the deeper it is. Pixels still at -1 stay empty.
     */
    fun shade(colors: IntArray, bases: IntArray, ys: IntArray, wetness: IntArray, size: Int, step: Int) = IntArray(size * size) { p ->
        if (colors[p] == -1) return@IntArray 0
        val north = if (p >= size && colors[p - size] != -1) ys[p - size] else ys[p]
        val brightness = 1 + ((ys[p] - north).toDouble() / step * 0.1).coerceIn(-0.3, 0.3)
        val wet = wetness[p] > 0
        val opacity = if (wet) minOf(1.0, 0.5 + wetness[p] * 0.1) else 1.0
        val floor = if (wet) bases[p] else colors[p]
        (0..2).sumOf { k ->
            val shift = 8 * k
            val channel = (floor shr shift and 0xFF) * (1 - opacity) + (colors[p] shr shift and 0xFF) * opacity
            (channel * brightness).toInt().coerceIn(0, 255) shl shift
        } or 0xFF000000.toInt()
    }
}
