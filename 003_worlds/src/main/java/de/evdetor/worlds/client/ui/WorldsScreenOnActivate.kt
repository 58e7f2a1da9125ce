package de.evdetor.worlds.client.ui

import de.evdetor.worlds.data.MapEntry

/**
 * Function object forwarding each activated entry to receiver.onActivate.
 */
private class WorldsScreenOnActivate(private val receiver: WorldsScreen) : (MapEntry) -> Unit {
    override fun invoke(entry: MapEntry) {
        receiver.onActivate(entry)
    }
}
