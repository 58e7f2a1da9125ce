package de.evdetor.worlds.data

private const val PROGRESS_INTERVAL_MS = 100L

private const val FUNCTION_PERMISSION_LEVEL = 2
