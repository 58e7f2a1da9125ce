package de.evdetor.common.client.ui

import net.minecraft.class_2561
import net.minecraft.class_327
import net.minecraft.class_342

/**
 * A thin numeric wrapper around an edit box: keeps the last valid value, colours invalid text red,
 * and reverts invalid text on [commit].
 */
class NumberField(
    font: class_327,
    width: Int,
    initial: Long,
    private val range: LongRange,
    private val apply: (Long) -> Unit,
) {
    val box: class_342 = class_342(font, 0, 0, width, WIDGET_H, class_2561.method_43473())
    /**
     * The last accepted value starts at initial, which is not checked against range.
     */
    private var value = initial

    init {
        box.method_1880(12)
        box.method_1852(initial.toString())
        // Red marks text that fails parse; anything valid gets the normal text colour.
        box.method_1863 { text -> box.method_1868(if (parse(text) == null) INVALID_COLOR else VALID_COLOR) }
    }

    /**
     * Out-of-range numbers count as invalid. With a range of 0..100, " 42 " parses to 42 and "150"
     * gives null.
     */
    private fun parse(text: String): Long? = text.trim().toLongOrNull()?.takeIf { it in range }

    /** Parses and applies the box's value; reverts to the last good value if it's invalid. Does nothing if unchanged. */
    fun commit() {
        val parsed = parse(box.method_1882())
        if (parsed == null) {
            box.method_1852(value.toString())
            return
        }
        // Skips apply when nothing changed, so callers only hear about real changes.
        if (parsed == value) return
        value = parsed
        apply(parsed)
    }
}
