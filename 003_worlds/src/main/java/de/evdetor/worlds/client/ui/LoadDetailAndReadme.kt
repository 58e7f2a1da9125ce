package de.evdetor.worlds.client.ui

import de.evdetor.worlds.client.ui.markdown.Markdown
import de.evdetor.worlds.data.MapEntry
import de.evdetor.worlds.data.MapRepository
import net.minecraft.client.Minecraft

/**
 * Blocks on loadDetail; the readme is parsed afterwards on the client thread.
 */
internal fun WorldsScreen.loadDetailAndReadme(entry: MapEntry) {
    MapRepository.loadDetail(entry)
    // Only refresh the readme if the entry is still selected
    Minecraft.getInstance().execute {
        // Identity check, so an equal but different entry object does not match.
        if (selected === entry) readmeBlocks = Markdown.parse(readmeFor(entry))
    }
}
