// Stand-in for the game's GUI classes, under 002_common's intermediary names: text is recorded, nothing drawn.
package net.minecraft

/**
 * Records each string drawn with its position and colour and draws nothing. Fills and sprites are
 * ignored, unlike the game's GuiGraphics, which renders them.
 */
class class_332 {
    data class Text(val x: Int, val y: Int, val text: String, val color: Int)
    val texts = mutableListOf<Text>()
    fun method_25294(left: Int, top: Int, right: Int, bottom: Int, color: Int) {}
    fun method_25303(font: class_327, text: String, x: Int, y: Int, color: Int) { texts += Text(x, y, text, color) }
    fun drawString(font: class_327, text: String, x: Int, y: Int, color: Int) = method_25303(font, text, x, y, color)
    fun method_52706(pipeline: String, sprite: class_2960, x: Int, y: Int, width: Int, height: Int) {}
}

class class_2561(private val text: String) {
    fun getString() = text
    companion object {
        fun method_43473() = class_2561("")
        fun method_43470(text: String) = class_2561(text)
        fun literal(text: String) = class_2561(text)
    }
}

class class_327 {
    val field_2000 = 9
    /**
     * Every character counts as 6 pixels here, where the game measures the width of each glyph.
     */
    fun method_1727(text: String) = text.length * 6
}

interface class_364 {
    fun method_25402(event: class_11909, doubleClick: Boolean) = false
    fun method_25404(event: class_11908) = false
    fun charTyped(c: Char) = false
    fun mouseScrolled(x: Double, y: Double, amount: Double) = false
    fun isMouseOver(x: Double, y: Double) = false
}

interface class_6379
interface class_6382
interface class_11907
class class_11908(val key: String) : class_11907 {
    fun method_74230() = key == "ENTER" || key == "SPACE"
}
class class_11909(val x: Double, val y: Double) : class_11907

abstract class class_339(private var x: Int, private var y: Int, var field_22758: Int, var field_22759: Int, var message: class_2561) :
    class_364, class_6379 {
    fun method_46426() = x
    fun method_46427() = y
    fun method_46421(x: Int) { this.x = x }
    fun method_46419(y: Int) { this.y = y }
    fun method_25368() = field_22758
    fun setRectangle(width: Int, height: Int, x: Int, y: Int) { field_22758 = width; field_22759 = height; this.x = x; this.y = y }
    fun method_25394(graphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) = method_48579(graphics, mouseX, mouseY, partialTick)
    protected abstract fun method_48579(graphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float)
    open fun method_47399(output: class_6382) {}
    override fun isMouseOver(x: Double, y: Double) = x >= this.x && y >= this.y && x < this.x + field_22758 && y < this.y + field_22759
    /**
     * Any hit inside the bounds triggers onClick, with no active or visible check and no click
     * sound, unlike the game's widget.
     */
    override fun method_25402(event: class_11909, doubleClick: Boolean) = isMouseOver(event.x, event.y).also { if (it) onClick(event) }
    protected open fun onClick(event: class_11909) {}
}

abstract class class_4264(x: Int, y: Int, width: Int, height: Int, message: class_2561) : class_339(x, y, width, height, message) {
    abstract fun method_25306(input: class_11907)
    fun method_37021(output: class_6382) {}
    override fun method_48579(graphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) = method_75752(graphics, mouseX, mouseY, partialTick)

    /**
     * Only the message is recorded, centred by the stub font and 6 pixels below the top; no button
     * background is drawn.
     */
    protected open fun method_75752(graphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
        val font = class_310.method_1551().field_1772
        graphics.method_25303(font, message.getString(), method_46426() + (field_22758 - font.method_1727(message.getString())) / 2, method_46427() + 6, -1)
    }
    protected fun method_75794(graphics: class_332) {}
    /**
     * Only clicks press a button here; Enter or Space on a focused button does nothing, unlike the
     * game's button.
     */
    override fun onClick(event: class_11909) = method_25306(event)
}

class class_4185 private constructor(x: Int, y: Int, width: Int, height: Int, message: class_2561, private val onPress: (class_4185) -> Unit) :
    class_4264(x, y, width, height, message) {
    override fun method_25306(input: class_11907) = onPress(this)
    class Builder(private val message: class_2561, private val onPress: (class_4185) -> Unit) {
        private var bounds = intArrayOf(0, 0, 150, 20)
        fun method_46434(x: Int, y: Int, width: Int, height: Int) = apply { bounds = intArrayOf(x, y, width, height) }
        fun bounds(x: Int, y: Int, width: Int, height: Int) = method_46434(x, y, width, height)
        fun method_46431() = class_4185(bounds[0], bounds[1], bounds[2], bounds[3], message, onPress)
        fun build() = method_46431()
    }
    companion object {
        fun method_46430(message: class_2561, onPress: (class_4185) -> Unit) = Builder(message, onPress)
        fun builder(message: class_2561, onPress: (class_4185) -> Unit) = Builder(message, onPress)
    }
}

class class_5676<T>(private val builder: Builder<T>, x: Int, y: Int, width: Int, height: Int, private val label: class_2561,
    private val onValueChange: (class_5676<T>, T) -> Unit) : class_4264(x, y, width, height, label) {
    var value = builder.initial
        private set
    init { message = text() }
    private fun text() = builder.name(value).let { if (builder.onlyValue) it else class_2561.method_43470(label.getString() + ": " + it.getString()) }

    /**
     * Always steps forward, where the game's cycle button steps back when Shift is held.
     */
    override fun method_25306(input: class_11907) {
        value = builder.values[(builder.values.indexOf(value) + 1) % builder.values.size]
        message = text()
        onValueChange(this, value)
    }
    class Builder<T>(val name: (T) -> class_2561, val initial: T) {
        var values = listOf(initial)
        var onlyValue = false
        fun method_32620(values: Collection<T>) = apply { this.values = values.toList() }
        fun withValues(values: Collection<T>) = method_32620(values)
        fun method_32616() = apply { onlyValue = true }
        fun method_32617(x: Int, y: Int, width: Int, height: Int, label: class_2561, onValueChange: (class_5676<T>, T) -> Unit) =
            class_5676(this, x, y, width, height, label, onValueChange)
        fun create(x: Int, y: Int, width: Int, height: Int, label: class_2561, onValueChange: (class_5676<T>, T) -> Unit) =
            method_32617(x, y, width, height, label, onValueChange)
    }
    companion object {
        fun method_32614(initial: Boolean) = Builder({ class_2561.method_43470(if (it) "ON" else "OFF") }, initial).method_32620(listOf(true, false))
        fun <T> method_32606(name: (T) -> class_2561, initial: T) = Builder(name, initial)
        fun <T> builder(name: (T) -> class_2561, initial: T) = Builder(name, initial)
    }
}

class class_342(private val font: class_327, x: Int, y: Int, width: Int, height: Int, message: class_2561) : class_339(x, y, width, height, message) {
    private var value = ""
    private var maxLength = 32
    private var textColor = 0xFFE0E0E0.toInt()
    private var responder: (String) -> Unit = {}
    fun method_1880(length: Int) { maxLength = length }
    fun method_1852(text: String) { value = text.take(maxLength); responder(value) }
    fun method_1882() = value
    fun getValue() = value
    fun method_1863(responder: (String) -> Unit) { this.responder = responder }
    fun setResponder(responder: (String) -> Unit) = method_1863(responder)
    fun method_1868(color: Int) { textColor = color }
    /**
     * Typed characters are appended at the end with no cursor or character filter, unlike the
     * game's edit box.
     */
    override fun charTyped(c: Char) = (value.length < maxLength).also { if (it) method_1852(value + c) }
    override fun method_25404(event: class_11908) = (event.key == "BACKSPACE").also { if (it) method_1852(value.dropLast(1)) }
    /**
     * Draws the value in brackets, so an empty box shows as []; the game draws the text itself.
     */
    override fun method_48579(graphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) =
        graphics.method_25303(font, "[$value]", method_46426() + 2, method_46427() + 6, textColor)
}

abstract class class_4265<E : class_4265.class_4266<E>>(protected val field_22740: class_310, width: Int, height: Int, y: Int, private val itemHeight: Int) :
    class_339(0, y, width, height, class_2561.method_43473()) {
    private val entries = mutableListOf<E>()
    private var scrollAmount = 0.0
    private var focused: E? = null
    fun method_44387() = scrollAmount
    fun method_44382(amount: Double) { scrollAmount = amount.coerceIn(0.0, maxOf(0.0, entries.sumOf { it.height } - field_22759.toDouble())) }
    fun method_25339() { entries.clear(); focused = null }
    fun method_73370(entry: E, height: Int) { entry.height = height; entries += entry }
    fun method_25396(): List<E> = entries
    open fun method_25322() = 220
    open fun method_65507() = method_46426() + field_22758 - 6
    protected open fun method_57713(graphics: class_332) {}
    protected open fun method_57715(graphics: class_332) {}
    override fun method_48579(graphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
        method_57713(graphics)
        var top = method_46427() - scrollAmount.toInt()
        for (entry in entries) {
            entry.x = method_46426() + (field_22758 - method_25322()) / 2
            entry.y = top
            entry.width = method_25322()
            top += entry.height
            // Only rows lying wholly inside the list are drawn, where the game also draws partly
            // visible rows clipped to the list.
            if (entry.y >= method_46427() && entry.method_73386() <= method_46427() + field_22759)
                entry.method_25343(graphics, mouseX, mouseY, entry.isMouseOver(mouseX.toDouble(), mouseY.toDouble()), partialTick)
        }
        method_57715(graphics)
    }
    override fun method_25402(event: class_11909, doubleClick: Boolean): Boolean {
        focused = entries.firstOrNull { it.isMouseOver(event.x, event.y) } ?: return false
        return focused!!.method_25402(event, doubleClick)
    }
    override fun method_25404(event: class_11908) = focused?.method_25404(event) ?: false
    override fun charTyped(c: Char) = focused?.charTyped(c) ?: false
    override fun mouseScrolled(x: Double, y: Double, amount: Double) = true.also { method_44382(scrollAmount - amount * itemHeight) }

    abstract class class_4266<E : class_4266<E>> : class_364 {
        internal var x = 0; internal var y = 0; internal var width = 0; internal var height = 0
        private var focused: class_364? = null
        fun method_73380() = x
        fun method_73382() = y
        fun method_73384() = height
        fun method_73386() = y + height
        fun method_73389() = x + width
        abstract fun method_25343(graphics: class_332, mouseX: Int, mouseY: Int, hovered: Boolean, partialTick: Float)
        abstract fun method_25396(): List<class_364>
        abstract fun method_37025(): List<class_6379>
        open fun method_25395(listener: class_364?) { focused = listener }
        fun method_25399() = focused
        override fun isMouseOver(x: Double, y: Double) = x >= this.x && y >= this.y && x < method_73389() && y < method_73386()
        override fun method_25402(event: class_11909, doubleClick: Boolean): Boolean {
            val child = method_25396().firstOrNull { it.isMouseOver(event.x, event.y) }
            method_25395(child)
            return child?.method_25402(event, doubleClick) ?: false
        }
        override fun method_25404(event: class_11908) = focused?.method_25404(event) ?: false
        override fun charTyped(c: Char) = focused?.charTyped(c) ?: false
    }
}
