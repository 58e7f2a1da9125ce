// Stand-in: the game's Minecraft class under its Mojang name.
package net.minecraft.client

typealias Minecraft = net.minecraft.class_310
