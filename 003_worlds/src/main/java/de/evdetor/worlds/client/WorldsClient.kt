/*
 * Fabric client entry point; initialization only logs that the module loaded.
 */
package de.evdetor.worlds.client

import de.evdetor.worlds.Constants
import net.fabricmc.api.ClientModInitializer

class WorldsClient : ClientModInitializer {
    override fun onInitializeClient() = initWorldsClient()
}

fun initWorldsClient() {
    Constants.LOG.info("Worlds loaded")
}
