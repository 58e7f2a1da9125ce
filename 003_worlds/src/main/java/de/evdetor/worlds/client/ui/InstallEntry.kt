package de.evdetor.worlds.client.ui

import de.evdetor.worlds.data.InstallResult
import de.evdetor.worlds.data.MapEntry
import de.evdetor.worlds.data.MapInstaller
import net.minecraft.client.Minecraft
import net.minecraft.client.resources.language.I18n

/**
 * Progress messages are written to actionMessage from the calling thread, while the final outcome
 * is applied on the client thread.
 */
internal fun WorldsScreen.installEntry(entry: MapEntry) {
    val result = MapInstaller.install(entry) { msg -> actionMessage = msg }
    // Apply the outcome on the client thread
    Minecraft.getInstance().execute {
        when (result) {
            is InstallResult.Success -> {
                actionMessage = I18n.get("worlds.installed") + ": saves/" + result.saveFolder
                // Installed ids and pendingSelectId are updated before the tab switch, so they are
                // ready when the switch is handled.
                refreshInstalledIds()
                pendingSelectId = entry.id
                tabManager.setCurrentTab(tabPages[WorldsScreen.Tab.INSTALLED.ordinal], false)
            }
            is InstallResult.Failure -> actionMessage = result.message
        }
    }
}
