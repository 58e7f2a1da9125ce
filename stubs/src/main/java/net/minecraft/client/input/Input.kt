// Stand-in: the game's KeyEvent under its Mojang name.
package net.minecraft.client.input

typealias KeyEvent = net.minecraft.class_11908
