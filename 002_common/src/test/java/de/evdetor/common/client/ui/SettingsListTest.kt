/*
 * Drives SettingsList with simulated clicks and keys and reads back the drawn texts; every
 * callback appends to events so their order can be asserted.
 */
package de.evdetor.common.client.ui

import net.minecraft.*
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class SettingsListTest {
    private val minecraft = class_310.method_1551()
    private val events = mutableListOf<String>()
    private val world = SettingsCategory("World")
    private val list: SettingsList = SettingsList(minecraft, listOf(world, SettingsCategory("Reset", action = { events += "reset" }))) {
        val fields = listOf(10L, 20L).map { NumberField(minecraft.field_1772, FIELD_W, it, 0L..999L) { value -> events += "$value" } }
        listOf(row { TextRow("Seed", "1234", class_2561.method_43470("Copy")) { events += "copy" } }, row { TextRow("Name", "Plain", onPress = null) },
            row { ToggleRow("Cheats", true) { events += "$it" } }, row { CycleRow("Mode", listOf("A", "B"), "A", class_2561::method_43470) { events += it } },
            row { NumberRow("Spawn", fields) })
    }.apply { setRectangle(300, 140, 0, 0); rebuild() }

    private fun row(make: SettingsList.() -> SettingsList.Row) = list.make()
    private fun render() = class_332().also { list.method_25394(it, 0, 0, 0f) }.texts
    /**
     * Clicks one pixel inside the first drawn text equal to the label, so the label must be
     * visible in the current render.
     */
    private fun click(text: String) = render().first { it.text == text }.let { list.method_25402(class_11909(it.x + 1.0, it.y + 1.0), false) }
    private fun key(name: String) = list.method_25404(class_11908(name))

    @Test
    fun `a category click plays the click and toggles on the next render, an action category runs its action`() {
        click("World")
        // The sound plays at once, but the children still number two until the next render applies
        // the toggle.
        assertEquals(class_3417.field_15015, minecraft.method_1483().played.last().event)
        assertEquals(2, list.method_25396().size)
        assertEquals("▼ World Seed 1234 Copy Name Plain Cheats ON Mode A Spawn [10] [20]", render().joinToString(" ") { it.text })
        click("World"); click("Reset")
        // Collapsed categories show ▶ and action categories show ›, and clicking Reset only runs
        // its action.
        assertEquals("▶ World › Reset", render().joinToString(" ") { it.text })
        assertEquals(listOf("reset"), events)
    }

    @Test
    fun `row widgets report values, number fields revert invalid text and commit on confirm, focus change and rebuild`() {
        world.expanded = true
        list.rebuild()
        click("Copy"); click("ON"); click("A")
        IconButton(0, 0, 20, class_2561.method_43473(), class_2960("edit")) { events += "icon" }.method_25402(class_11909(5.0, 5.0), false)
        // Backspace and x turn the field into 1x, which is not a number and is drawn in a
        // different color.
        click("[10]"); key("BACKSPACE"); list.charTyped('x')
        assertEquals(0xFFFF0000.toInt(), render().first { it.text == "[1x]" }.color)
        // Enter reverts invalid text to the last valid value without a callback, so 10 never
        // appears in events.
        key("ENTER")
        assertEquals(0xFFE0E0E0.toInt(), render().first { it.text == "[10]" }.color)
        // Moving focus to [20] commits 15, while Enter on the unchanged 20 reports nothing.
        key("BACKSPACE"); list.charTyped('5'); click("[20]"); key("ENTER")
        // The typed 0 turns 20 into 200, which rebuild commits; the value set through method_44382
        // survives that rebuild.
        list.charTyped('0'); list.method_44382(15.0); list.rebuild()
        assertEquals(15.0, list.method_44387())
        assertEquals(listOf("copy", "false", "B", "icon", "15", "200"), events)
    }
}
