package de.evdetor.worlds.client.ui

import net.minecraft.client.gui.screens.Screen

/**
 * Adapts receiver.edit to a plain three-argument function type.
 */
private class WorldActionsEditRef(private val receiver: WorldActions) : (Screen, String, () -> Unit) -> Unit {
    override fun invoke(screen: Screen, name: String, callback: () -> Unit) {
        receiver.edit(screen, name, callback)
    }
}
