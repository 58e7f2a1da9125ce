package de.evdetor.worlds.client.ui

import net.minecraft.client.Minecraft

private suspend fun applyFilterPass(
    pass: WorldsScreen.FilterPass,
    screen: WorldsScreen,
    gen: Int,
    passTab: WorldsScreen.Tab,
) {
    val filtered = pass.run()
    // Only the screen update is posted to the client thread; the pass runs in the caller's
    // coroutine.
    Minecraft.getInstance().execute { screen.showFiltered(gen, passTab, filtered) }
}
