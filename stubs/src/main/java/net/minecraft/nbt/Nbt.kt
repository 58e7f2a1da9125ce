// Stand-in for the game's ListTag.
package net.minecraft.nbt

class ListTag : ArrayList<Any>()
