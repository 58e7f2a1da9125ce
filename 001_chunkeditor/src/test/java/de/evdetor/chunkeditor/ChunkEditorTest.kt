package de.evdetor.chunkeditor

import de.evdetor.chunkeditor.data.BiomeTints
import de.evdetor.chunkeditor.data.WorldDimension
import de.evdetor.chunkeditor.data.renderRegionImage
import de.evdetor.chunkeditor.neoforge.ChunkEditorNeoForge
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.io.RandomAccessFile
import java.nio.file.Path
import net.minecraft.client.main.loadMods
import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.ListTag
import net.minecraft.world.level.ChunkPos
import net.minecraft.world.level.chunk.storage.RegionFileStorage
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class ChunkEditorTest {
    @TempDir
    lateinit var world: Path

    private fun compound(vararg entries: Pair<String, Any>) = CompoundTag().apply { entries.forEach { put(it.first, it.second) } }
    private fun list(items: List<Any>) = ListTag().apply { addAll(items) }

    /** A chunk of one section (y 64 to 79) with the block [blockAt] gives for local x, y, z. */
    private fun chunk(blockAt: (Int, Int, Int) -> String): CompoundTag {
        val names = (0 until 4096).map { blockAt(it and 15, it shr 8, it shr 4 and 15) }
        val palette = names.distinct()
        val data = LongArray(4096 / 16)
        names.forEachIndexed { i, name -> data[i / 16] = data[i / 16] or (palette.indexOf(name).toLong() shl i % 16 * 4) }
        return compound("sections" to list(listOf(compound("Y" to 4.toByte(),
            "block_states" to compound("palette" to list(palette.map { compound("Name" to "minecraft:$it") }), "data" to data),
            "biomes" to compound("palette" to list(listOf("minecraft:plains")))))))
    }

    private fun pixel(pixels: IntArray, x: Int, z: Int) = pixels[z * 512 + x]

    @Test
    fun `both loaders log the load line`() {
        val err = ByteArrayOutputStream()
        val stderr = System.err
        System.setErr(PrintStream(err, true))
        try { loadMods(); ChunkEditorNeoForge.hashCode() } finally { System.setErr(stderr) }
        assertEquals(2, err.toString().lines().count { it.contains("Chunk Editor loaded") })
    }

    @Test
    fun `renders surface colours with slope shading and water depth, listing chunks without surface as bad`() {
        val region = world.resolve("region")
        RegionFileStorage(region).apply {
            write(ChunkPos(0, 0), chunk { _, y, z -> if (y < z) "stone" else if (y == z) "grass_block" else "air" })
            write(ChunkPos(1, 0), chunk { _, y, z -> if (y <= 15 - z) "stone" else "air" })
            write(ChunkPos(2, 0), chunk { x, y, _ -> if (y < 4) "sand" else if (y < 5 || x < 8 && y < 9) "water" else "air" })
            write(ChunkPos(3, 0), compound("Status" to "minecraft:full"))
            write(ChunkPos(4, 0), chunk { _, _, _ -> "stone" })
        }
        RandomAccessFile(region.resolve("r.0.0.mca").toFile(), "rw").use { it.seek(16); it.seek((it.readInt() ushr 8) * 4096L + 4); it.writeByte(9) }
        val plain = renderRegionImage(WorldDimension(world), 1, null, 0, 0)!!
        assertEquals(0xFF7FB238.toInt(), pixel(plain.pixels, 0, 0))
        assertEquals(0xFF8BC33D.toInt(), pixel(plain.pixels, 0, 5))
        assertEquals(0xFF646464.toInt(), pixel(plain.pixels, 16, 5))
        assertTrue(pixel(plain.pixels, 32, 1) and 0xFF > pixel(plain.pixels, 40, 1) and 0xFF)
        assertEquals(setOf(ChunkPos(3, 0).pack()), plain.bad)
        assertEquals(listOf(0, 0), listOf(pixel(plain.pixels, 64, 0), pixel(plain.pixels, 100, 100)))

        val tints = BiomeTints(mapOf("minecraft:plains" to BiomeTints.Tint(0x00FF00, 0, 0x0000FF)), BiomeTints.Tint(0, 0, 0))
        assertEquals(0xFF00FF00.toInt(), pixel(renderRegionImage(WorldDimension(world), 1, tints, 0, 0)!!.pixels, 0, 0))
        assertNull(renderRegionImage(WorldDimension(world, WorldDimension.Kind.NETHER), 1, null, 0, 0))
    }
}
