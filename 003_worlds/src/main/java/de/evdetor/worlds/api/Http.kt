/*
 * Sends blocking GET requests and decodes the JSON replies into the api models. Base URLs are read
 * from system properties on every access and fall back to the public endpoints. send throws
 * IOException for any status other than 200, so get never decodes an error body.
 */
package de.evdetor.worlds.api

import java.io.IOException
import java.net.URI
import java.net.http.*
import kotlinx.serialization.json.Json

object Http {
    val json = Json { ignoreUnknownKeys = true; coerceInputValues = true }
    val modrinthApi: String get() = System.getProperty("worlds.modrinthApi", "https://api.modrinth.com/v2")
    val curseforgeApi: String get() = System.getProperty("worlds.curseforgeApi", "https://api.curseforge.com/v1")
    private val client = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL).build()

    fun <T> send(url: String, body: HttpResponse.BodyHandler<T>): HttpResponse<T> =
        client.send(HttpRequest.newBuilder(URI(url)).build(), body).also { if (it.statusCode() != 200) throw IOException("HTTP ${it.statusCode()}: $url") }

    inline fun <reified T> get(url: String): T = json.decodeFromString(send(url, HttpResponse.BodyHandlers.ofString()).body())
}
