/*
 * Defines three sort modes with display labels: AZ uses a fixed arrow string, the other two use
 * localized I18n keys.
 */
package de.evdetor.worlds.client.ui

import net.minecraft.client.resources.language.I18n

enum class SortMode {
    AZ, DOWNLOADS, DATE;

    fun getLabel(): String {
        return when (this) {
            AZ -> "A → Z"
            DOWNLOADS -> I18n.get("worlds.downloads")
            DATE -> I18n.get("worlds.date")
        }
    }
}
