/*
 * Fabric mod entry point; its initializer runs at mod load and performs no setup.
 */
package de.evdetor.worlds

import net.fabricmc.api.ModInitializer

class Worlds : ModInitializer {
    override fun onInitialize() {}
}
