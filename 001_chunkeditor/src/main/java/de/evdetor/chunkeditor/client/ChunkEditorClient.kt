/*
 * Fabric client entry point; on client initialization it only logs that Chunk Editor loaded.
 */
package de.evdetor.chunkeditor.client

import de.evdetor.chunkeditor.Constants
import net.fabricmc.api.ClientModInitializer

class ChunkEditorClient : ClientModInitializer {
    override fun onInitializeClient() = initChunkEditorClient()
}

fun initChunkEditorClient() {
    Constants.LOG.info("Chunk Editor loaded")
}
