/*
 * Opens the game's edit or recreate screen for a save folder. Each function opens level storage
 * access for the folder and gives the screen a callback that closes that access, returns to the
 * given screen and then runs callback, which WorldsScreen uses to reload.
 */
package de.evdetor.worlds.client.ui

import net.minecraft.client.Minecraft
import net.minecraft.client.gui.screens.Screen
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen
import net.minecraft.client.gui.screens.worldselection.EditWorldScreen

object WorldActions {
    fun edit(screen: Screen, folder: String, callback: () -> Unit) {
        val minecraft = Minecraft.getInstance()
        val access = minecraft.getLevelSource().createAccess(folder)
        minecraft.setScreen(EditWorldScreen.create(minecraft, access) { access.close(); minecraft.setScreen(screen); callback() })
    }

    fun recreate(screen: Screen, folder: String, callback: () -> Unit) {
        val minecraft = Minecraft.getInstance()
        val access = minecraft.getLevelSource().createAccess(folder)
        minecraft.setScreen(CreateWorldScreen.createFromExisting(minecraft, access) { access.close(); minecraft.setScreen(screen); callback() })
    }
}
