/*
 * Serves the folder in args[0] through a MapApiServer on port 8090 and points both API properties
 * at it before loading mods. It then opens WorldsScreen and stops the server once the input loop
 * returns.
 */
package examples

import de.evdetor.worlds.client.ui.WorldsScreen
import java.nio.file.Path
import net.minecraft.client.Minecraft
import net.minecraft.client.main.loadMods
import net.minecraft.client.main.runInputLoop
import webapi.MapApiServer

fun main(args: Array<String>) {
    System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info")
    val server = MapApiServer(Path.of(args[0]), 8090)
    System.setProperty("worlds.modrinthApi", server.url + "/v2")
    System.setProperty("worlds.curseforgeApi", server.url + "/v1")
    loadMods()
    Minecraft.getInstance().setScreen(WorldsScreen(null))
    runInputLoop()
    server.stop()
}
