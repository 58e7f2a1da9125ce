/*
 * Defines three modes, each with a label looked up through I18n. ALL reuses the generic gui.all
 * key rather than a worlds-specific one.
 */
package de.evdetor.worlds.client.ui

import net.minecraft.client.resources.language.I18n

enum class VersionMode {
    EQUAL,
    EQUAL_HIGHER,
    ALL;

    fun getLabel(): String {
        return when (this) {
            EQUAL -> I18n.get("worlds.version_mode.equal")
            EQUAL_HIGHER -> I18n.get("worlds.version_mode.equal_higher")
            ALL -> I18n.get("gui.all")
        }
    }
}
