/*
 * A pressable button that runs the supplied action when pressed and draws a 16x16 sprite centred
 * over the base drawing; the sprite supplier is queried on every render, so the icon can change
 * without rebuilding the widget.
 */
package de.evdetor.common.client.ui

import net.minecraft.class_10799
import net.minecraft.class_11907
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_332
import net.minecraft.class_4264
import net.minecraft.class_6382

/** A button that draws a centred 16x16 sprite over its background. */
class IconButton(
    x: Int,
    y: Int,
    width: Int,
    height: Int,
    message: class_2561,
    private val sprite: () -> class_2960,
    private val onPress: Runnable,
) : class_4264(x, y, width, height, message) {

    /**
     * Square form: size sets both width and height, and the fixed sprite becomes a constant
     * supplier.
     */
    constructor(x: Int, y: Int, size: Int, message: class_2561, sprite: class_2960, onPress: Runnable) :
        this(x, y, size, size, message, { sprite }, onPress)

    override fun method_25306(input: class_11907) = onPress.run()

    override fun method_47399(output: class_6382) = method_37021(output)

    override fun method_75752(graphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
        method_75794(graphics)
        // Integer division centres the icon; width 21 gives (21 - 16) / 2 = 2, rounding the odd
        // pixel down.
        graphics.method_52706(class_10799.field_56883, sprite(), method_46426() + (field_22758 - 16) / 2, method_46427() + (field_22759 - 16) / 2, 16, 16)
    }
}
