/*
 * NeoForge loads this object only on the physical client, and its initializer runs the client
 * setup once.
 */
package de.evdetor.worlds.neoforge

import de.evdetor.worlds.client.initWorldsClient
import net.neoforged.api.distmarker.Dist
import net.neoforged.fml.common.Mod

@Mod(value = "worlds", dist = [Dist.CLIENT])
object WorldsNeoForge {

    init {
        initWorldsClient()
    }

}
