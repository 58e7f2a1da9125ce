package de.evdetor.chunkeditor.data

/** A region's ARGB pixels, row by row, and the packed positions of the chunks that gave no surface. */
class RegionImage(val pixels: IntArray, val bad: Set<Long>)
