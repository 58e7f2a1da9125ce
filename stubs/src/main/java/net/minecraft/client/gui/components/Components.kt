// Stand-in: the game's widgets under their Mojang names.
package net.minecraft.client.gui.components

typealias AbstractWidget = net.minecraft.class_339
typealias Button = net.minecraft.class_4185
typealias CycleButton<T> = net.minecraft.class_5676<T>
typealias EditBox = net.minecraft.class_342
