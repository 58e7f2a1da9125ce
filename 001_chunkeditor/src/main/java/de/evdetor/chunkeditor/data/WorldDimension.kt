package de.evdetor.chunkeditor.data

import java.nio.file.Path

/** One dimension of the world in [world]: the overworld is the world folder itself, the Nether `DIM-1`, the End `DIM1`. */
data class WorldDimension(val world: Path, val kind: Kind = Kind.OVERWORLD) {
    enum class Kind(val subfolder: String) { OVERWORLD(""), NETHER("DIM-1"), END("DIM1") }

    val folder: Path get() = world.resolve(kind.subfolder)
}
