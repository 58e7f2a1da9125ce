// Stand-in for the game's start: loads mods as Fabric does; an input loop on stdin prints what the screen draws.
package net.minecraft.client.main

import java.io.BufferedReader
import kotlinx.serialization.json.*
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.ModInitializer
import net.minecraft.*

fun loadMods() {
    val entrypoints = Thread.currentThread().contextClassLoader.getResources("fabric.mod.json").toList()
        .mapNotNull { Json.parseToJsonElement(it.readText()).jsonObject["entrypoints"]?.jsonObject }
    for (kind in listOf("main", "client")) entrypoints.flatMap { it[kind]?.jsonArray ?: emptyList() }.forEach {
        // Each entry is read as a bare class name and built by its no-argument constructor; Fabric
        // also accepts entry objects naming an adapter and value, which this stub cannot read.
        val mod = Class.forName(it.jsonPrimitive.content).getDeclaredConstructor().newInstance()
        if (kind == "main") (mod as ModInitializer).onInitialize() else (mod as ClientModInitializer).onInitializeClient()
    }
}

private var pointer = class_11909(0.0, 0.0)

fun runInputLoop(input: BufferedReader = System.`in`.bufferedReader()) {
    printScreen()
    while (true) {
        val (command, arg) = ((input.readLine() ?: return).trim() + " ").split(" ", limit = 2)
        val screen = class_310.method_1551().screen
        when (command) {
            "click" -> arg.trim().split(" ").map { it.toDouble() }.let { pointer = class_11909(it[0], it[1]); screen?.mouseClicked(pointer, false) }
            "type" -> arg.trim().forEach { screen?.charTyped(it) }
            "key" -> screen?.keyPressed(class_11908(arg.trim().uppercase()))
            "scroll" -> screen?.mouseScrolled(pointer.x, pointer.y, arg.toDouble())
            "wait" -> Thread.sleep(arg.trim().toLong())
        }
        printScreen()
    }
}

fun printScreen() {
    val minecraft = class_310.method_1551()
    repeat(5) { minecraft.runTasks(); Thread.sleep(20) }
    val graphics = class_332()
    minecraft.screen?.render(graphics, pointer.x.toInt(), pointer.y.toInt(), 0f)
    graphics.texts.filter { it.text.isNotBlank() }.sortedWith(compareBy({ it.y }, { it.x })).forEach { println("%4d %4d  %s".format(it.x, it.y, it.text)) }
    println("----")
}
