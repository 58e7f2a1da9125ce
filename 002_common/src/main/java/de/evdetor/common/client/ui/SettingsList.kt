/*
 * Shows a scrollable list of settings grouped under category headers. Each category adds a header
 * row, plus the rows from rowsFor when it is expanded and has no action. Clicking a header only
 * flags a rebuild, which runs at the start of the next render: it commits edits held by the
 * current rows, clears them, recreates them all and restores the scroll position. Rows report
 * their widgets as their children. Widgets are built at 0,0 and moved to the row's right edge
 * every time they are drawn. NumberRow writes its field values back when focus moves away from a
 * field, on a confirm key, or on rebuild.
 */
package de.evdetor.common.client.ui

import net.minecraft.class_11908
import net.minecraft.class_11909
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_339
import net.minecraft.class_364
import net.minecraft.class_4185
import net.minecraft.class_4265
import net.minecraft.class_5676
import net.minecraft.class_6379

private const val ROW_H = 24
private const val CATEGORY_H = 20
private const val INDENT = 10
internal const val WIDGET_H = 20
private const val FIELD_GAP = 3
const val WIDGET_W = 63
const val FIELD_W = 30
/**
 * Packed ARGB with full alpha; the literal is larger than Int.MAX_VALUE, so .toInt() gives the
 * negative Int that means the same bits.
 */
internal const val VALID_COLOR = 0xFFE0E0E0.toInt()
internal const val INVALID_COLOR = 0xFFFF0000.toInt()

/**
 * A `class_4265` whose rows are derived from data (a list of [SettingsCategory]s) through a
 * `rowsFor` mapper. Rows are grouped into collapsible categories; a category with an
 * [SettingsCategory.action] only shows its header and runs the action when clicked.
 */
class SettingsList(
    minecraft: class_310,
    private val categories: List<SettingsCategory>,
    private val rowsFor: (SettingsCategory) -> List<Row>,
) : class_4265<SettingsList.Row>(minecraft, 0, 0, 0, ROW_H) {

    // Set by requestRebuild and cleared when rebuild runs, so several requests before one frame
    // lead to a single rebuild.
    private var pendingRebuild = false

    // Defers the rebuild to the next render, so a row's click handler never clears the entry list
    // that holds it while the handler is still running.
    fun requestRebuild() {
        pendingRebuild = true
    }

    /** Commits pending edits, then recreates all entries while keeping the scroll position. */
    fun rebuild() {
        pendingRebuild = false
        // Read before the entries are cleared and reapplied after the new ones are added, so
        // collapsing or expanding a category does not move the view.
        val scroll = method_44387()
        // Must come before method_25339, because after clearing, the old rows and any unsaved
        // field values can no longer be reached through method_25396.
        commitEdits()
        method_25339()
        categories.forEach { category ->
            method_73370(CategoryRow(category), CATEGORY_H)
            // Action categories never show child rows, and collapsed ones show only their header.
            if (category.action == null && category.expanded) rowsFor(category).forEach { method_73370(it, ROW_H) }
        }
        method_44382(scroll)
    }

    /** Commits the pending edits of every row. */
    fun commitEdits() = method_25396().forEach { it.commit() }

    override fun method_48579(graphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
        // Runs before super draws, so the same frame already shows the rebuilt rows.
        if (pendingRebuild) rebuild()
        super.method_48579(graphics, mouseX, mouseY, partialTick)
    }

    override fun method_25322() = field_22758 - 12

    override fun method_65507() = method_46426() + field_22758 - 8

    // Overridden to draw nothing; method_57715 draws a box over the list's full bounds instead.
    override fun method_57713(graphics: class_332) = Unit

    override fun method_57715(graphics: class_332) =
        drawBox(graphics, method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759)

    // Base for every entry; the default empty widgets() gives CategoryRow no children, so its
    // clicks reach method_25402 directly.
    abstract inner class Row(private val label: String, private val indent: Int = 0) :
        class_4265.class_4266<Row>() {

        protected open fun widgets(): List<class_339> = emptyList()

        /** The row's widgets act as its children. */
        override fun method_25396(): List<class_364> = widgets()
        override fun method_37025(): List<class_6379> = widgets()

        /** Commits the row's pending edits; does nothing by default. */
        open fun commit() {}

        // Centers the text inside method_73384() by integer division; widgetY does the same for
        // WIDGET_H, e.g. 24 and 20 put widgets 2 below method_73382().
        protected fun labelY(): Int = method_73382() + (method_73384() - field_22740.field_1772.field_2000) / 2
        protected fun widgetY(): Int = method_73382() + (method_73384() - WIDGET_H) / 2

        /** Draws the row label against the left edge, honoring [indent]. */
        protected fun drawLabel(graphics: class_332, color: Int = 0xFFFFFFFF.toInt()) =
            graphics.method_25303(field_22740.field_1772, label, method_73380() + indent, labelY(), color)

        /** Draws every widget of the row. */
        protected fun renderWidgets(graphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) =
            widgets().forEach { it.method_25394(graphics, mouseX, mouseY, partialTick) }
    }

    inner class CategoryRow(private val category: SettingsCategory) : Row(category.label, indent = INDENT) {
        /**
         * Always returns true, so the click is consumed whether it runs the action or toggles the
         * category.
         */
        override fun method_25402(event: class_11909, doubleClick: Boolean): Boolean {
            clickSound()
            val action = category.action
            if (action != null) action()
            else { category.expanded = !category.expanded; requestRebuild() }
            return true
        }

        override fun method_25343(graphics: class_332, mouseX: Int, mouseY: Int, hovered: Boolean, partialTick: Float) {
            // The translucent highlight reaches 2 pixels beyond the row on each side.
            if (hovered) graphics.method_25294(method_73380() - 2, method_73382(), method_73389() + 2, method_73386(), 0x30FFFFFF)
            // The arrow is picked in priority order: an action category always shows "›", whatever
            // its expanded flag.
            val arrow = when {
                category.action != null -> "›"
                category.expanded -> "▼"
                else -> "▶"
            }
            graphics.method_25303(field_22740.field_1772, arrow, method_73380(), labelY(), 0xFF808080.toInt())
            drawLabel(graphics)
            // A 1-pixel separator along the row's bottom edge.
            graphics.method_25294(method_73380(), method_73386() - 1, method_73389(), method_73386(), 0xFF505050.toInt())
        }
    }

    // The button exists only when onPress is not null; otherwise the row has no children and just
    // shows label and value.
    inner class TextRow(label: String, private val value: String, buttonLabel: class_2561 = class_2561.method_43473(), onPress: (() -> Unit)?) : Row(label, indent = INDENT) {
        private val button = onPress?.let { class_4185.method_46430(buttonLabel) { _ -> it() }.method_46434(0, 0, WIDGET_W, WIDGET_H).method_46431() }
        override fun widgets() = listOfNotNull(button)

        override fun method_25343(graphics: class_332, mouseX: Int, mouseY: Int, hovered: Boolean, partialTick: Float) {
            drawLabel(graphics)
            button?.let { it.method_46421(method_73389() - it.method_25368()); it.method_46419(widgetY()) }
            // Reserves the button width plus a 4-pixel gap, e.g. 63 becomes 67, so the value ends
            // 67 pixels left of method_73389(); with no button it ends at the edge itself.
            val buttonSpace = button?.let { it.method_25368() + 4 } ?: 0
            val valueRight = method_73389() - buttonSpace
            val font = field_22740.field_1772
            graphics.method_25303(font, value, valueRight - font.method_1727(value), labelY(), 0xFF808080.toInt())
            renderWidgets(graphics, mouseX, mouseY, partialTick)
        }
    }

    // The button is created once with initial; each press hands the new value to onSet.
    inner class ToggleRow(label: String, initial: Boolean, onSet: (Boolean) -> Unit) : Row(label, indent = INDENT) {
        private val button = class_5676.method_32614(initial).method_32616().method_32617(0, 0, WIDGET_W, WIDGET_H,
            class_2561.method_43470(label)) { _, value -> onSet(value) }
        override fun widgets() = listOf(button)
        override fun method_25343(graphics: class_332, mouseX: Int, mouseY: Int, hovered: Boolean, partialTick: Float) {
            drawLabel(graphics)
            button.method_46421(method_73389() - button.method_25368()); button.method_46419(widgetY())
            renderWidgets(graphics, mouseX, mouseY, partialTick)
        }
    }

    inner class CycleRow<T : Any>(label: String, values: List<T>, initial: T, name: (T) -> class_2561, onSet: (T) -> Unit) :
        Row(label, indent = INDENT) {

        /**
         * The button cycles through values, starting from initial, and shows each value through
         * name.
         */
        private val button = class_5676.method_32606(name, initial)
            .method_32620(values)
            .method_32616()
            .method_32617(0, 0, WIDGET_W, WIDGET_H, class_2561.method_43470(label)) { _, value -> onSet(value) }
        override fun widgets() = listOf(button)
        override fun method_25343(graphics: class_332, mouseX: Int, mouseY: Int, hovered: Boolean, partialTick: Float) {
            drawLabel(graphics)
            button.method_46421(method_73389() - button.method_25368()); button.method_46419(widgetY())
            renderWidgets(graphics, mouseX, mouseY, partialTick)
        }
    }

    /**
     * A row of one or more number fields laid out right-to-left. The fields' values are
     * written back through [commit].
     */
    inner class NumberRow(label: String, private val fields: List<NumberField>) : Row(label, indent = INDENT) {

        override fun widgets() = fields.map { it.box }

        override fun commit() = fields.forEach { it.commit() }

        /** Commits the fields before focus moves from a focused child to another one. */
        override fun method_25395(listener: class_364?) {
            // Commits only when a field was already focused and focus changes, including to null;
            // refocusing the same field does not commit.
            if (method_25399() != null && method_25399() != listener) commit()
            super.method_25395(listener)
        }

        /** A confirm key commits the fields while one is focused and consumes the key. */
        override fun method_25404(event: class_11908): Boolean {
            // Without a focused field the key falls through to the default handling.
            if (event.method_74230() && method_25399() != null) {
                commit()
                return true
            }
            return super.method_25404(event)
        }

        override fun method_25343(graphics: class_332, mouseX: Int, mouseY: Int, hovered: Boolean, partialTick: Float) {
            drawLabel(graphics)
            // Lays the fields out from the right edge leftward, e.g. two 30-wide fields with
            // FIELD_GAP 3 end up at right−30 and right−63.
            var x = method_73389()
            fields.asReversed().forEach { field ->
                x -= field.box.method_25368()
                field.box.method_46421(x); field.box.method_46419(widgetY())
                x -= FIELD_GAP
            }
            renderWidgets(graphics, mouseX, mouseY, partialTick)
        }
    }
}
