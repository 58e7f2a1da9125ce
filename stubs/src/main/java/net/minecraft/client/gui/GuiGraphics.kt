// Stand-in: the game's GuiGraphics under its Mojang name.
package net.minecraft.client.gui

typealias GuiGraphics = net.minecraft.class_332
