// Stand-in for the game's start: loads mods as Fabric does and runs a plain input loop on stdin, printing what the screen draws.
package net.minecraft.client.main

import java.io.BufferedReader
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.ModInitializer
import net.minecraft.class_11908
import net.minecraft.class_11909
import net.minecraft.class_310
import net.minecraft.class_332

/** Runs the `main`, then the `client` entry points of every fabric.mod.json. */
fun loadMods() {
    val entrypoints = Thread.currentThread().contextClassLoader.getResources("fabric.mod.json").toList()
        .mapNotNull { Json.parseToJsonElement(it.readText()).jsonObject["entrypoints"]?.jsonObject }
    for (kind in listOf("main", "client")) entrypoints.flatMap { it[kind]?.jsonArray ?: emptyList() }.forEach {
        val mod = Class.forName(it.jsonPrimitive.content).getDeclaredConstructor().newInstance()
        if (kind == "main") (mod as ModInitializer).onInitialize() else (mod as ClientModInitializer).onInitializeClient()
    }
}

private var pointer = class_11909(0.0, 0.0)

/** A second click on the same spot within 500 ms is a double click. */
fun runInputLoop(input: BufferedReader = System.`in`.bufferedReader()) {
    var lastClick = 0L
    printScreen()
    while (true) {
        val words = (input.readLine() ?: return).trim().split(" ", limit = 2)
        val arg = words.getOrElse(1) { "" }
        val screen = class_310.method_1551().screen
        when (words[0]) {
            "click" -> {
                val (x, y) = arg.split(" ").map { it.toDouble() }
                val doubleClick = pointer.x == x && pointer.y == y && System.currentTimeMillis() - lastClick < 500
                pointer = class_11909(x, y)
                lastClick = System.currentTimeMillis()
                screen?.mouseClicked(pointer, doubleClick)
            }
            "type" -> arg.forEach { screen?.charTyped(it) }
            "key" -> screen?.keyPressed(class_11908(arg.uppercase()))
            "scroll" -> screen?.mouseScrolled(pointer.x, pointer.y, arg.toDouble())
            "wait" -> Thread.sleep(arg.toLong())
            else -> println("commands: click X Y, type TEXT, key NAME, scroll N, wait MS")
        }
        printScreen()
    }
}

fun printScreen() {
    val minecraft = class_310.method_1551()
    minecraft.runTasks()
    val graphics = class_332()
    minecraft.screen?.render(graphics, pointer.x.toInt(), pointer.y.toInt(), 0f)
    graphics.texts.filter { it.text.isNotBlank() }.sortedWith(compareBy({ it.y }, { it.x }))
        .forEach { println("%4d %4d  %s".format(it.x, it.y, it.text)) }
    println("----")
}
