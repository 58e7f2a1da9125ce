package de.evdetor.worlds

import de.evdetor.worlds.client.ui.WorldsScreen
import de.evdetor.worlds.neoforge.WorldsNeoForge
import java.io.*
import java.nio.file.*
import java.util.zip.*
import net.minecraft.*
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows
import net.minecraft.client.main.loadMods
import org.junit.jupiter.api.*
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.io.TempDir
import webapi.MapApiServer

@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class WorldsTest {
    private lateinit var dir: Path
    private lateinit var server: MapApiServer
    private val minecraft = class_310.method_1551()
    private val screen get() = minecraft.screen!!

    private fun texts() = minecraft.runTasks().let { class_332().also { screen.render(it, 0, 0, 0f) }.texts.map { it.text } }
    private fun settle() = repeat(20) { Thread.sleep(30); texts() }
    private fun click(text: String) = class_332().also { screen.render(it, 0, 0, 0f) }.texts.first { it.text.endsWith(text) }
        .let { screen.mouseClicked(class_11909(it.x + it.text.length * 3.0, it.y + 1.0), false) }
    private fun type(text: String) = text.forEach(screen::charTyped)
    private fun maps() = texts().filter { it.startsWith("Map") }.take(3)

    private fun catalogue(newer: Boolean) {
        val file = """"files": [{"url": "${server.url}/files/sky.zip", "filename": "z"}], "dependencies": [{"project_id": "mod", "dependency_type": "required"}]}"""
        Files.writeString(dir.resolve("modrinth.json"), """[{"id": "sky", "slug": "sky-islands", "title": "Sky Islands", "game_versions": ["1.21.11"], "body": "Up **high**.",
            "versions": [${if (newer) """{"id": "2", $file, """ else ""}{"id": "1", $file]}, {"id": "mod", "title": "Portals", "versions": []}]""")
        Files.writeString(dir.resolve("curseforge.json"), (0..20).joinToString(",", "[", "]") {
            """{"id": $it, "name": "Map $it", "downloadCount": $it, "latestFiles": [{"id": 1, "downloadUrl": "${server.url}/none", "gameVersions": ["1.21.${it % 2 + 10}"]}]}"""
        })
    }

    @BeforeAll
    fun start(@TempDir dir: Path) {
        this.dir = dir
        server = MapApiServer(dir)
        catalogue(false)
        val levelDat = Files.createDirectories(dir.resolve("files")).resolve("level.dat")
        class_2507.method_30614(class_2487().apply { put("Data", class_2487()) }, levelDat)
        ZipOutputStream(Files.newOutputStream(dir.resolve("files/sky.zip"))).use { it.putNextEntry(ZipEntry("Sky/level.dat")); it.write(Files.readAllBytes(levelDat)) }
        System.setProperty("worlds.modrinthApi", server.url + "/v2")
        System.setProperty("worlds.curseforgeApi", server.url + "/v1")
        minecraft.gameDirectory = dir.resolve("game").toFile()
    }

    @Test
    fun `loads, browses both sources, searches, filters by version, sorts, pages and shows details`() {
        val err = ByteArrayOutputStream()
        val stderr = System.err.also { System.setErr(PrintStream(err, true)) }
        try { loadMods(); WorldsNeoForge.hashCode() } finally { System.setErr(stderr) }
        assertEquals(2, err.toString().lines().count { it.contains("Worlds loaded") })
        minecraft.setScreen(WorldsScreen(null)); settle()
        click("Sky Islands"); settle()
        assertTrue(texts().containsAll(listOf("Up high.", "Required mods", "• Portals")))
        click("Source: Modrinth"); settle()
        assertEquals(listOf("Map 19", "Map 17", "Map 15"), maps())
        click("Version: This or newer"); click("Load more"); settle()
        assertEquals(21, (screen as WorldsScreen).allEntries.size)
        click("Sort: Downloads"); click("Sort: Date"); click("[]"); type("Map 1"); settle()
        assertEquals(listOf("Map 1", "Map 10", "Map 11"), maps())
        click("Version: All"); settle()
        assertEquals(listOf("Map 1", "Map 11", "Map 13"), maps())
        click("[Map 1]"); type("x"); screen.keyPressed(class_11908("ENTER")); settle()
        assertTrue("No maps found" in texts())
    }

    @Test
    fun `installs, lists installed worlds with size and update, plays, edits and re-creates`() {
        val saves = Files.createDirectories(dir.resolve("game/saves/Local")).parent
        class_2507.method_30614(class_2487(), saves.resolve("Local/level.dat"))
        minecraft.setScreen(WorldsScreen(null)); settle()
        click("Sky Islands"); click("Install"); settle()
        assertTrue("Local" in texts() && texts().any { it.startsWith("World size:") })
        click("Browse"); click("Source: Modrinth"); settle()
        click("Map 19"); click("Install"); settle()
        assertTrue(texts().any { it.startsWith("Install failed: HTTP 404") })
        catalogue(true); click("Installed"); settle()
        assertTrue("⬆ Sky Islands" in texts())
        assertEquals(listOf("Local", "Sky Islands"), Files.list(saves).map { it.fileName.toString() }.sorted().toList())
        click("Sky Islands"); click("Edit")
        assertTrue("Edit World: Sky Islands" in texts()); click("Done"); settle()
        click("Local"); click("Re-Create")
        assertTrue("Re-create World: Local" in texts()); click("Cancel"); settle()
        click("Local"); click("Play")
        assertEquals(listOf("Local"), WorldOpenFlows.opened)
    }
}
