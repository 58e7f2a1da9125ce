/*
 * Plain pair of a world's optional game version and last-played value.
 */
package de.evdetor.worlds.data

data class WorldInfo(val mcVersion: String?, val lastPlayed: Long)
