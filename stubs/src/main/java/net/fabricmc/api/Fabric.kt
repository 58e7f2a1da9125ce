// Stand-in for Fabric's entry point interfaces; the host in net.minecraft.client.main calls them.
package net.fabricmc.api

interface ModInitializer {
    fun onInitialize()
}

interface ClientModInitializer {
    fun onInitializeClient()
}
