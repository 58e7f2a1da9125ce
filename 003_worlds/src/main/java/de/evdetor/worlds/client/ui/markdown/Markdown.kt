/*
 * Reduces Markdown to flat blocks, one per non-blank trimmed line: lines starting with # become
 * headings, lines starting with "- " or "* " become items, and the rest become paragraphs.
 */
package de.evdetor.worlds.client.ui.markdown

object Markdown {
    enum class Kind { HEADING, ITEM, PARAGRAPH }

    data class Block(val kind: Kind, val text: String)

    private val INLINE = Regex("""!?\[([^]]*)]\([^)]*\)|\*\*(.+?)\*\*|__(.+?)__|_(.+?)_|\*(.+?)\*|`(.+?)`""")

    fun parse(text: String): List<Block> = text.lines().map { it.trim() }.filter { it.isNotEmpty() }.map { line ->
        when {
            line.startsWith("#") -> Block(Kind.HEADING, inline(line.trimStart('#')))
            line.startsWith("- ") || line.startsWith("* ") -> Block(Kind.ITEM, inline(line.drop(2)))
            else -> Block(Kind.PARAGRAPH, inline(line))
        }
    }

    /**
     * Keeps only the captured text, so "[docs](x)" becomes docs and "**bold**" becomes bold;
     * unmatched groups join as empty.
     */
    private fun inline(text: String) = INLINE.replace(text.trim()) { match -> match.groupValues.drop(1).joinToString("") }
}
