package de.evdetor.common.client.ui

import net.minecraft.class_11908
import net.minecraft.class_11909
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_3417
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class SettingsListTest {
    private val minecraft = class_310.method_1551()
    private val events = mutableListOf<String>()
    private val world = SettingsCategory("World")
    private val list: SettingsList = SettingsList(minecraft, listOf(world, SettingsCategory("Reset", action = { events += "reset" }))) {
        val fields = listOf(10L, 20L).map { start -> NumberField(minecraft.field_1772, FIELD_W, start, 0L..999L) { events += "$start>$it" } }
        listOf(
            row { TextRow("Seed", "1234", class_2561.method_43470("Copy")) { events += "copy" } },
            row { TextRow("Name", "Plain", onPress = null) },
            row { ToggleRow("Cheats", true) { events += "cheats=$it" } },
            row { CycleRow("Mode", listOf("A", "B"), "A", class_2561::method_43470) { events += "mode=$it" } },
            row { NumberRow("Spawn", fields) },
        )
    }.apply { setRectangle(300, 140, 0, 0); rebuild() }

    private fun row(make: SettingsList.() -> SettingsList.Row) = list.make()
    private fun render() = class_332().also { list.method_25394(it, 0, 0, 0f) }.texts
    private fun click(text: String) = render().first { it.text == text }.let { list.method_25402(class_11909(it.x + 1.0, it.y + 1.0), false) }
    private fun key(name: String) = list.method_25404(class_11908(name))
    private fun expand() { world.expanded = true; list.rebuild() }

    @Test
    fun `a category click plays the click and toggles on the next render, an action category runs its action`() {
        click("World")
        assertEquals(class_3417.field_15015, minecraft.method_1483().played.last().event)
        assertEquals(2, list.method_25396().size)
        assertEquals(listOf("▼", "World", "Seed", "1234", "Copy", "Name", "Plain", "Cheats", "ON", "Mode", "A", "Spawn", "[10]", "[20]"), render().map { it.text })
        click("World")
        assertEquals(listOf("▶", "World", "›", "Reset"), render().map { it.text })
        click("Reset")
        assertEquals(listOf("reset"), events)
        assertEquals(2, list.method_25396().size)
    }

    @Test
    fun `row widgets report their values`() {
        expand()
        click("Copy"); click("ON"); click("A")
        assertEquals(listOf("copy", "cheats=false", "mode=B"), events)
        IconButton(0, 0, 20, class_2561.method_43473(), class_2960("edit")) { events += "icon" }.method_25402(class_11909(5.0, 5.0), false)
        assertEquals("icon", events.last())
    }

    @Test
    fun `number fields mark invalid text, revert it on confirm and commit on focus change`() {
        expand()
        click("[10]"); key("BACKSPACE"); list.charTyped('x')
        assertEquals(0xFFFF0000.toInt(), render().first { it.text == "[1x]" }.color)
        key("ENTER")
        assertEquals(0xFFE0E0E0.toInt(), render().first { it.text == "[10]" }.color)
        key("BACKSPACE"); list.charTyped('5')
        click("[20]")
        assertEquals(listOf("10>15"), events)
    }

    @Test
    fun `rebuild keeps the scroll position and commits typed values`() {
        expand()
        list.method_44382(15.0)
        click("[20]"); list.charTyped('0')
        list.rebuild()
        assertEquals(15.0, list.method_44387())
        assertEquals(listOf("20>200"), events)
    }
}
