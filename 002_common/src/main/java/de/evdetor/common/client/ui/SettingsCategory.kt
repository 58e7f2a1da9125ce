package de.evdetor.common.client.ui

/** A collapsible group of [SettingsList] rows; with an [action] it is a plain clickable header. */
class SettingsCategory(val label: String, val action: (() -> Unit)? = null, var expanded: Boolean = false)
