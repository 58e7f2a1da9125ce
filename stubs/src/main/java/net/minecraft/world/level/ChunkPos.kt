// Stand-in for the game's ChunkPos.
package net.minecraft.world.level

data class ChunkPos(val x: Int, val z: Int) {
    val minBlockX get() = x shl 4
    val minBlockZ get() = z shl 4
    fun pack() = (x.toLong() and 0xFFFFFFFFL) or (z.toLong() shl 32)
    override fun toString() = "[$x, $z]"
}
