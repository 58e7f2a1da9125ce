package de.evdetor.worlds.client.ui

import de.evdetor.worlds.client.ui.markdown.Markdown
import de.evdetor.worlds.data.MapEntry
import de.evdetor.worlds.data.MapRepository
import net.minecraft.client.Minecraft

internal fun WorldsScreen.loadWorldSizeAndReadme(folder: String, entry: MapEntry) {
    val size = MapRepository.worldSize(folder)
    Minecraft.getInstance().execute {
        // The size is stored even if the selection changed; only the readme parse depends on
        // selection.
        entry.worldSizeBytes = size
        if (selected === entry) readmeBlocks = Markdown.parse(readmeFor(entry))
    }
}
