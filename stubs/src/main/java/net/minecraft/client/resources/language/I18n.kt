// Stand-in for the game's I18n: en_us of the game (a few keys) and of each mod with a fabric.mod.json.
package net.minecraft.client.resources.language

import kotlinx.serialization.json.*

object I18n {
    private val translations: Map<String, String> by lazy {
        val loader = Thread.currentThread().contextClassLoader
        val ids = listOf("minecraft") + loader.getResources("fabric.mod.json").toList().map { Json.parseToJsonElement(it.readText()).jsonObject["id"]!!.jsonPrimitive.content }
        ids.mapNotNull { loader.getResource("assets/$it/lang/en_us.json") }.flatMap { Json.decodeFromString<Map<String, String>>(it.readText()).toList() }.toMap()
    }

    fun get(key: String, vararg args: Any): String = translations[key]?.format(*args) ?: key
}
