// Stand-in: the game's Component under its Mojang name.
package net.minecraft.network.chat

typealias Component = net.minecraft.class_2561
