/*
 * Walks a region's 32x32 chunks and lets ChunkMapRenderer.surfaceOf fill shared per-pixel colour,
 * base, height and wetness arrays. It then shades those arrays into a RegionImage, paired with the
 * packed positions of chunks that yielded nothing.
 */
package de.evdetor.chunkeditor.data

import de.evdetor.chunkeditor.Constants
import net.minecraft.nbt.CompoundTag
import net.minecraft.world.level.ChunkPos

/** Render one region's whole 512x512 surface into a fresh image. */
fun renderRegionImage(
    dimension: WorldDimension,
    step: Int,
    tints: BiomeTints?,
    regionX: Int,
    regionZ: Int,
): RegionImage? {
    val storage = ChunkRegions.storage(dimension, "region") ?: return null
    // Each pixel spans step blocks: step 4 gives a 128-pixel side and 4 pixels per chunk, so chunk
    // cx=3 starts at pixel 12.
    val size = 512 / step
    val cp = 16 / step
    val colors = IntArray(size * size) { -1 }
    val bases = IntArray(size * size)
    val ys = IntArray(size * size)
    val wetness = IntArray(size * size)
    val bad = HashSet<Long>()
    val session = tints?.session()

    // Empty/absent chunks are skipped, but a chunk that decoded yet yielded nothing is recorded as unreadable
    try {
        for (cz in 0 until 32) {
            for (cx in 0 until 32) {
                val pos = ChunkPos(regionX * 32 + cx, regionZ * 32 + cz)
                // A read exception is logged, and that chunk is skipped like an absent one rather
                // than marked unreadable.
                val tag: CompoundTag = try {
                    storage.read(pos)
                } catch (e: Exception) {
                    Constants.LOG.warn("Failed to read chunk {}: {}", pos, e.message)
                    null
                } ?: continue
                if (!ChunkMapRenderer.surfaceOf(tag, cx * cp, cz * cp, pos.minBlockX, pos.minBlockZ, step, size, colors, bases, ys, wetness, session)) {
                    bad += pos.pack()
                }
            }
        }
    } finally {
        // Storage is closed even if the loop throws.
        runCatching { storage.close() }
    }
    return RegionImage(ChunkMapRenderer.shade(colors, bases, ys, wetness, size, step), bad)
}
