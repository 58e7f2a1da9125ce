package de.evdetor.chunkeditor.data

import java.nio.file.Files
import net.minecraft.world.level.chunk.storage.RegionFileStorage

object ChunkRegions {
    /** The chunk storage on the dimension's [kind] folder (`region`, `entities`...), or null when that folder is missing. */
    fun storage(dimension: WorldDimension, kind: String): RegionFileStorage? =
        dimension.folder.resolve(kind).takeIf { Files.isDirectory(it) }?.let(::RegionFileStorage)
}
