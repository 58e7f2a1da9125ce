/*
 * Drives WorldsScreen end to end on the stub client, with a MapApiServer serving JSON catalogues
 * and a zipped world from a temp folder. Helpers render the screen, poll its recorded text, click
 * text by its position and type characters. One test covers loading, browsing, searching,
 * filtering, sorting and paging. The other installs, updates, edits, re-creates and plays worlds.
 */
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

    /**
     * Drains tasks queued through execute first, so results posted from background work show up.
     * It then records one render into a fresh graphics object.
     */
    private fun drawn() = minecraft.runTasks().let { class_332().also { screen.render(it, 0, 0, 0f) }.texts }
    /**
     * Polls every 30 ms for up to 30 s until done accepts the strings, failing with the last
     * screen's texts; returns the positioned texts.
     */
    private fun until(done: (List<String>) -> Boolean): List<class_332.Text> {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            val drawn = drawn()
            val texts = drawn.map { it.text }
            if (done(texts)) return drawn
            assertTrue(System.currentTimeMillis() < end) { "Screen: $texts" }
            Thread.sleep(30)
        }
    }
    /**
     * Matches by suffix, so "⬆ Sky Islands" also answers "Sky Islands", and clicks the first hit
     * at x + length × 3, its midpoint under the stub font's 6 pixels per character.
     */
    private fun click(text: String) = until { t -> t.any { it.endsWith(text) } }.first { it.text.endsWith(text) }
        .let { screen.mouseClicked(class_11909(it.x + it.text.length * 3.0, it.y + 1.0), false) }
    private fun type(text: String) = text.forEach(screen::charTyped)
    private fun maps(texts: List<String>) = texts.filter { it.startsWith("Map") }.take(3)

    /**
     * Rewrites both catalogues; newer puts Modrinth version 2 before 1 for Sky Islands, which
     * requires project mod, titled Portals.
     */
    private fun catalogue(newer: Boolean) {
        val file = """"files": [{"url": "${server.url}/files/sky.zip", "filename": "z"}], "dependencies": [{"project_id": "mod", "dependency_type": "required"}]}"""
        Files.writeString(dir.resolve("modrinth.json"), """[{"id": "sky", "slug": "sky-islands", "title": "Sky Islands", "game_versions": ["1.21.11"], "body": "Up **high**.",
            "versions": [${if (newer) """{"id": "2", $file, """ else ""}{"id": "1", $file]}, {"id": "mod", "title": "Portals", "versions": []}]""")
        // Maps 0 to 20 have downloads equal to their id; odd ids list 1.21.11 and even ones
        // 1.21.10, e.g. 19 % 2 + 10 = 11.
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
        // Writes a gzipped level.dat holding an empty Data compound and zips it as Sky/level.dat,
        // the Sky Islands download.
        class_2507.method_30614(class_2487().apply { put("Data", class_2487()) }, levelDat)
        ZipOutputStream(Files.newOutputStream(dir.resolve("files/sky.zip"))).use { it.putNextEntry(ZipEntry("Sky/level.dat")); it.write(Files.readAllBytes(levelDat)) }
        System.setProperty("worlds.modrinthApi", server.url + "/v2")
        System.setProperty("worlds.curseforgeApi", server.url + "/v1")
        minecraft.gameDirectory = dir.resolve("game").toFile()
    }

    @Test
    fun `loads, browses both sources, searches, filters by version, sorts, pages and shows details`() {
        val err = ByteArrayOutputStream()
        // Captures standard error during loadMods; touching WorldsNeoForge initializes that
        // object, and exactly two lines must say Worlds loaded.
        val stderr = System.err.also { System.setErr(PrintStream(err, true)) }
        try { loadMods(); WorldsNeoForge.hashCode() } finally { System.setErr(stderr) }
        assertEquals(2, err.toString().lines().count { it.contains("Worlds loaded") })
        minecraft.setScreen(WorldsScreen(null))
        click("Sky Islands")
        until { it.containsAll(listOf("Up high.", "Required mods", "• Portals")) }
        click("Source: Modrinth")
        // The stub reports 1.21.11, so the default filter keeps only odd ids, ordered by downloads
        // descending.
        until { maps(it) == listOf("Map 19", "Map 17", "Map 15") }
        click("Version: This or newer"); click("Load more")
        until { (screen as WorldsScreen).allEntries.size == 21 }
        click("Sort: Downloads"); click("Sort: Date"); click("[]"); type("Map 1")
        until { maps(it) == listOf("Map 1", "Map 10", "Map 11") }
        click("Version: All")
        until { maps(it) == listOf("Map 1", "Map 11", "Map 13") }
        // The search box is drawn as [Map 1]; appending x gives Map 1x, which matches nothing.
        click("[Map 1]"); type("x"); screen.keyPressed(class_11908("ENTER"))
        until { "No maps found" in it }
    }

    @Test
    fun `installs, lists installed worlds with size and update, plays, edits and re-creates`() {
        val saves = Files.createDirectories(dir.resolve("game/saves/Local")).parent
        class_2507.method_30614(class_2487(), saves.resolve("Local/level.dat"))
        minecraft.setScreen(WorldsScreen(null))
        click("Sky Islands"); click("Install")
        until { t -> "Local" in t && t.any { it.startsWith("World size:") } }
        click("Browse"); click("Source: Modrinth")
        click("Map 19"); click("Install")
        // Map 19 downloads from the server's /none path, and the install is expected to fail with
        // HTTP 404.
        until { t -> t.any { it.startsWith("Install failed: HTTP 404") } }
        // Adding version 2 makes the installed Sky Islands show the ⬆ update marker.
        catalogue(true); click("Installed")
        until { "⬆ Sky Islands" in it }
        assertEquals(listOf("Local", "Sky Islands"), Files.list(saves).map { it.fileName.toString() }.sorted().toList())
        click("Sky Islands"); click("Edit")
        until { "Edit World: Sky Islands" in it }; click("Done")
        click("Local"); click("Re-Create")
        until { "Re-create World: Local" in it }; click("Cancel")
        click("Local"); click("Play")
        // The stub records a world in opened only when its level.dat exists.
        assertEquals(listOf("Local"), WorldOpenFlows.opened)
    }
}
