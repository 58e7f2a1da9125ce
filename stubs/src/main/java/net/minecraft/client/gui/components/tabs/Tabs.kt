// Stand-in for the game's tabs: switching removes the old tab's widgets and adds the new one's.
package net.minecraft.client.gui.components.tabs

import java.util.function.Consumer
import net.minecraft.class_339

interface Tab {
    fun visitChildren(consumer: Consumer<class_339>)
}

open class TabManager(private val addWidget: Consumer<class_339>, private val removeWidget: Consumer<class_339>) {
    var currentTab: Tab? = null
        private set

    open fun setCurrentTab(tab: Tab, playSound: Boolean) {
        if (tab == currentTab) return
        currentTab?.visitChildren(removeWidget)
        currentTab = tab
        tab.visitChildren(addWidget)
    }
}
