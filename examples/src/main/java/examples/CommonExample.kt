/*
 * Demonstrates the common library in two ways. With three arguments it sets LevelName in a world's
 * level.dat and prints the value read back. Otherwise it opens a settings screen built from the
 * library's settings-list rows and runs the input loop.
 */
package examples

import de.evdetor.common.LevelDat
import de.evdetor.common.client.ui.*
import java.nio.file.Path
import net.minecraft.*
import net.minecraft.client.gui.screens.Screen
import net.minecraft.client.main.runInputLoop

fun main(args: Array<String>) {
    if (args.size == 3) {
        // The arguments are the saves folder, the world folder name and the new name.
        val access = class_32(Path.of(args[0])).createAccess(args[1])
        LevelDat.modify(access) { it.method_10566("LevelName", args[2]) }
        // A null read prints null; a compound without LevelName prints ?.
        println("LevelName is now " + LevelDat.read(access)?.getStringOr("LevelName", "?"))
        return
    }
    class_310.method_1551().setScreen(SettingsScreen())
    runInputLoop()
}

private class SettingsScreen : Screen(class_2561.method_43470("Settings")) {
    private val spawn = longArrayOf(0, 64)
    private var cheats = false
    private var mode = "Survival"
    private val world = SettingsCategory("World")

    override fun init() {
        // Declared lateinit because the row lambda refers to the list it is handed to, so the
        // lambda must not run before the assignment completes.
        lateinit var list: SettingsList
        list = SettingsList(minecraft, listOf(world, SettingsCategory("Print settings", action = ::print))) {
            listOf(
                list.TextRow("Folder", "saves/demo", class_2561.method_43470("Print")) { print() },
                list.ToggleRow("Cheats", cheats) { cheats = it },
                list.CycleRow("Mode", listOf("Survival", "Creative", "Adventure"), mode, class_2561::method_43470) { mode = it },
                list.NumberRow("Spawn X Y", listOf(field(0), field(1))),
            )
        }
        addRenderableWidget(list).apply { setRectangle(320, 200, 80, 20) }.rebuild()
    }

    /**
     * Each field edits spawn[i] within -999 to 999, and its callback stores the value and prints
     * all settings.
     */
    private fun field(i: Int) = NumberField(font, FIELD_W * 2, spawn[i], -999L..999L) { spawn[i] = it; print() }

    private fun print() = println("settings: cheats=$cheats mode=$mode spawn=${spawn.toList()}")
}
