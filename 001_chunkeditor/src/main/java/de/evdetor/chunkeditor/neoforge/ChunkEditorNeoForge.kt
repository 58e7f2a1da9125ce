/*
 * NeoForge client-only entry; the object's initializer runs the shared client init, which logs
 * loading.
 */
package de.evdetor.chunkeditor.neoforge

import de.evdetor.chunkeditor.client.initChunkEditorClient
import net.neoforged.api.distmarker.Dist
import net.neoforged.fml.common.Mod

@Mod(value = "chunkeditor", dist = [Dist.CLIENT])
object ChunkEditorNeoForge {
    init {
        initChunkEditorClient()
    }
}
