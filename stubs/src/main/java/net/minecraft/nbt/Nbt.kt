// Stand-in for the game's NBT classes under their Mojang names.
package net.minecraft.nbt

typealias CompoundTag = net.minecraft.class_2487
typealias NbtIo = net.minecraft.class_2507

class ListTag : ArrayList<Any>()
