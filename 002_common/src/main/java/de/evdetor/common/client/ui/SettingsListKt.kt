@file:JvmName("SettingsListKt")

package de.evdetor.common.client.ui

private const val ROW_H = 24
private const val CATEGORY_H = 20
private const val INDENT = 10
private const val WIDGET_H = 20
private const val FIELD_GAP = 3
/**
 * Two FIELD_W fields plus one FIELD_GAP fill this width: 30 + 3 + 30 = 63.
 */
const val WIDGET_W = 63
const val FIELD_W = 30
private const val VALID_COLOR = 0xFFE0E0E0.toInt()
private const val INVALID_COLOR = 0xFFFF0000.toInt()
