// Stand-in for the Modrinth (/v2) and CurseForge (/v1) web APIs: a server on 127.0.0.1 answering from a catalogue folder (see README).
package webapi

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.file.*
import kotlinx.serialization.json.*

class MapApiServer(private val catalogue: Path, port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val url get() = "http://127.0.0.1:${server.address.port}"

    init {
        // Request headers are never read, so no x-api-key is needed, unlike CurseForge's API,
        // which refuses calls without one.
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path.trim('/').split("/")
            val query = exchange.requestURI.rawQuery.orEmpty().split("&").associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), Charsets.UTF_8) }
            val body = if (path[0] == "files") catalogue.resolve(exchange.requestURI.path.drop(1)).takeIf(Files::isRegularFile)?.let(Files::readAllBytes)
            else answer(path, query)?.toString()?.toByteArray()
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let(exchange.responseBody::write)
            exchange.close()
        }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun read(name: String) = Json.parseToJsonElement(Files.readString(catalogue.resolve(name))).jsonArray.map { it.jsonObject }
    private fun JsonObject.text(key: String) = this[key]?.jsonPrimitive?.content
    private fun project(id: String) = read("modrinth.json").firstOrNull { it.text("id") == id || it.text("slug") == id }

    private fun listed(project: JsonObject) = JsonObject(project + ("versions" to JsonArray(project["versions"]!!.jsonArray.reversed().map { it.jsonObject["id"]!! })))

    private fun answer(path: List<String>, query: Map<String, String>): JsonElement? = when {
        path == listOf("v2", "projects") -> JsonArray(Json.parseToJsonElement(query["ids"]!!).jsonArray.mapNotNull { project(it.jsonPrimitive.content)?.let(::listed) })
        path.size == 3 && path[1] == "project" -> project(path[2])?.let(::listed)
        path.size == 4 && path[1] == "project" -> project(path[2])?.get("versions")
        path == listOf("v1", "mods", "search") -> {
            // Only sortField 6 reorders results (by downloadCount); any other sortField, and
            // filters such as gameId, leave the catalogue's order and set as they are.
            val found = read("curseforge.json").filter { mod ->
                "${mod.text("name")} ${mod.text("summary")}".contains(query["searchFilter"].orEmpty(), true) && (query["gameVersion"] == null ||
                    mod["latestFiles"]!!.jsonArray.any { file -> JsonPrimitive(query["gameVersion"]) in file.jsonObject["gameVersions"]!!.jsonArray })
            }.sortedBy { if (query["sortField"] == "6") it["downloadCount"]!!.jsonPrimitive.long else 0L }.let { if (query["sortOrder"] == "desc") it.reversed() else it }
            val index = query["index"]?.toInt() ?: 0
            val page = found.drop(index).take(query["pageSize"]?.toInt() ?: 50)
            buildJsonObject {
                put("data", JsonArray(page))
                putJsonObject("pagination") { put("index", index); put("totalCount", found.size) }
            }
        }
        path.size == 3 && path[1] == "mods" -> read("curseforge.json").firstOrNull { it.text("id") == path[2] }
            ?.let { buildJsonObject { put("data", it); put("description", it["description"] ?: JsonNull) } }
        else -> null
    }
}
