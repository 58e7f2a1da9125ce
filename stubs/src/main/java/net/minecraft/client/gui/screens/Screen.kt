// Stand-in for the game's Screen: holds widgets, routes clicks, keys and typing to them; ESCAPE closes it.
package net.minecraft.client.gui.screens

import net.minecraft.*

open class Screen(val title: class_2561) {
    lateinit var minecraft: class_310
    lateinit var font: class_327
    var width = 0
    private val children = mutableListOf<class_339>()
    private var focused: class_339? = null

    fun init(minecraft: class_310, width: Int, height: Int) {
        this.minecraft = minecraft
        font = minecraft.field_1772
        this.width = width
        children.clear()
        init()
    }

    protected open fun init() {}
    fun <T : class_339> addRenderableWidget(widget: T): T = widget.also { children += it }
    fun removeWidget(widget: class_339) { children -= widget }
    fun getFocused() = focused

    open fun render(graphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
        // Draws the title centred at y 8, which the game's base Screen leaves to subclasses.
        graphics.method_25303(font, title.getString(), (width - font.method_1727(title.getString())) / 2, 8, -1)
        children.toList().forEach { it.method_25394(graphics, mouseX, mouseY, partialTick) }
    }

    open fun mouseClicked(event: class_11909, doubleClick: Boolean): Boolean {
        focused = children.lastOrNull { it.isMouseOver(event.x, event.y) }
        return focused?.method_25402(event, doubleClick) ?: false
    }

    open fun keyPressed(event: class_11908): Boolean {
        if (event.key == "ESCAPE") onClose()
        return event.key == "ESCAPE" || focused?.method_25404(event) ?: false
    }

    open fun charTyped(c: Char) = focused?.charTyped(c) ?: false
    open fun mouseScrolled(x: Double, y: Double, amount: Double) = children.any { it.isMouseOver(x, y) && it.mouseScrolled(x, y, amount) }
    open fun onClose() = minecraft.setScreen(null)
}
