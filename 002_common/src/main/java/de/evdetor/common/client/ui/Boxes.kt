package de.evdetor.common.client.ui

import net.minecraft.class_332

/** A soft shaded panel background: translucent black fill with a 1px border. */
fun drawBox(graphics: class_332, left: Int, top: Int, right: Int, bottom: Int) {
    // The fill goes first so the border lines land on top; alpha 0x8D is 141/255, about 55%
    // opaque.
    graphics.method_25294(left, top, right, bottom, 0x8D000000.toInt())
    graphics.method_25294(left, top, right, top + 1, 0xFF505050.toInt())
    // Right and bottom are exclusive: bottom - 1 is the last row inside the box.
    graphics.method_25294(left, bottom - 1, right, bottom, 0xFF505050.toInt())
    graphics.method_25294(left, top, left + 1, bottom, 0xFF505050.toInt())
    graphics.method_25294(right - 1, top, right, bottom, 0xFF505050.toInt())
}
