/*
 * List heading: with an action a click runs it, otherwise it toggles expanded.
 */
package de.evdetor.common.client.ui

class SettingsCategory(val label: String, val action: (() -> Unit)? = null, var expanded: Boolean = false)
