// Stand-in for the game's region-file chunk storage: r.X.Z.mca files, a 4 KiB location table, then length, compression byte and NBT per chunk.
package net.minecraft.world.level.chunk.storage

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.file.Files
import java.nio.file.Path
import java.util.zip.DeflaterOutputStream
import java.util.zip.GZIPInputStream
import java.util.zip.InflaterInputStream
import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.NbtIo
import net.minecraft.world.level.ChunkPos

class RegionFileStorage(private val folder: Path) : AutoCloseable {
    private fun file(pos: ChunkPos) = folder.resolve("r.${pos.x shr 5}.${pos.z shr 5}.mca")
    private fun slot(pos: ChunkPos) = 4L * ((pos.x and 31) + (pos.z and 31) * 32)

    /** The chunk's tag, or null when it is absent; throws on damaged data. */
    fun read(pos: ChunkPos): CompoundTag? {
        if (!Files.exists(file(pos))) return null
        RandomAccessFile(file(pos).toFile(), "r").use { region ->
            region.seek(slot(pos))
            val location = region.readInt()
            if (location == 0) return null
            region.seek((location ushr 8) * 4096L)
            val data = ByteArray(region.readInt() - 1)
            val compression = region.readByte().toInt()
            region.readFully(data)
            val input = ByteArrayInputStream(data)
            return NbtIo.read(DataInputStream(when (compression) {
                1 -> GZIPInputStream(input)
                2 -> InflaterInputStream(input)
                3 -> input
                else -> throw IOException("Unknown compression $compression")
            }))
        }
    }

    /** Appends the chunk, zlib-compressed, to its region file and points the location table at it. */
    fun write(pos: ChunkPos, tag: CompoundTag) {
        val bytes = ByteArrayOutputStream().also { DataOutputStream(DeflaterOutputStream(it)).use { out -> NbtIo.write(tag, out) } }.toByteArray()
        RandomAccessFile(Files.createDirectories(folder).resolve(file(pos)).toFile(), "rw").use { region ->
            val sector = maxOf(2L, (region.length() + 4095) / 4096)
            val sectors = (bytes.size + 4100) / 4096
            region.seek(sector * 4096)
            region.writeInt(bytes.size + 1)
            region.writeByte(2)
            region.write(bytes)
            region.setLength((sector + sectors) * 4096)
            region.seek(slot(pos))
            region.writeInt((sector shl 8).toInt() or sectors)
        }
    }

    override fun close() {}
}
