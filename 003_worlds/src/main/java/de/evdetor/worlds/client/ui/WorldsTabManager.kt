/*
 * Extends the library tab manager so every tab switch is also reported to the owning WorldsScreen.
 */
package de.evdetor.worlds.client.ui

import java.util.function.Consumer
import net.minecraft.client.gui.components.AbstractWidget
import net.minecraft.client.gui.components.tabs.Tab
import net.minecraft.client.gui.components.tabs.TabManager

internal class WorldsTabManager(
    private val screen: WorldsScreen,
    addWidget: Consumer<AbstractWidget>,
    removeWidget: Consumer<AbstractWidget>,
) : TabManager(addWidget, removeWidget) {
    override fun setCurrentTab(tab: Tab, playSound: Boolean) {
        super.setCurrentTab(tab, playSound)
        // Called after super, so the screen is notified only once the new tab is current.
        screen.onTabSelected(tab)
    }
}
