// Stand-in for the game's edit-world and re-create screens (naming the save; Done and Cancel answer the callback) and world opening.
package net.minecraft.client.gui.screens.worldselection

import java.nio.file.Files
import net.minecraft.*
import net.minecraft.client.gui.screens.Screen
import net.minecraft.client.resources.language.I18n

open class EditWorldScreen(title: String, access: class_32.class_5143, callback: (Boolean) -> Unit) : Screen(class_2561.literal("$title: ${access.levelId}")) {
    private val buttons = listOf("gui.done", "gui.cancel").mapIndexed { i, key ->
        class_4185.builder(class_2561.literal(I18n.get(key))) { callback(i == 0) }.bounds(130 + 120 * i, 240, 100, 20).build()
    }

    override fun init() = buttons.forEach { addRenderableWidget(it) }

    companion object {
        fun create(minecraft: class_310, access: class_32.class_5143, callback: (Boolean) -> Unit) = EditWorldScreen("Edit World", access, callback)
    }
}

class CreateWorldScreen(access: class_32.class_5143, callback: (Boolean) -> Unit) : EditWorldScreen("Re-create World", access, callback) {
    companion object {
        fun createFromExisting(minecraft: class_310, access: class_32.class_5143, callback: (Boolean) -> Unit) = CreateWorldScreen(access, callback)
    }
}

class WorldOpenFlows(private val minecraft: class_310) {
    fun openWorld(levelId: String, onCancel: Runnable) {
        // Loads nothing: with a level.dat it only records the id in opened and clears the screen,
        // otherwise it runs onCancel, unlike the game, which starts the world.
        if (!Files.exists(minecraft.getLevelSource().createAccess(levelId).method_54543().method_43425())) return onCancel.run()
        opened += levelId
        println("[game] Playing saves/$levelId")
        minecraft.setScreen(null)
    }

    companion object {
        val opened = mutableListOf<String>()
    }
}
