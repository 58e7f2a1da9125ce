/*
 * Provides the shared UI click sound, which category headers in the settings list play when
 * clicked.
 */
package de.evdetor.common.client.ui

import net.minecraft.class_1109
import net.minecraft.class_310
import net.minecraft.class_3417

/** Plays the standard UI click. */
fun clickSound() {
    class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f))
}
