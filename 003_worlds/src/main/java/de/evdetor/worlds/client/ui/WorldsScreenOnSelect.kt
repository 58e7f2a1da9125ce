package de.evdetor.worlds.client.ui

import de.evdetor.worlds.data.MapEntry

/**
 * Function object forwarding each selected entry to receiver.onSelect.
 */
private class WorldsScreenOnSelect(private val receiver: WorldsScreen) : (MapEntry) -> Unit {
    override fun invoke(entry: MapEntry) {
        receiver.onSelect(entry)
    }
}
