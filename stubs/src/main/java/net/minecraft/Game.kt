// Stand-in for the game's client, sound, file and NBT classes, under 002_common's intermediary names.
package net.minecraft

import java.io.*
import java.nio.file.*
import java.nio.file.StandardCopyOption.REPLACE_EXISTING
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.zip.*
import net.minecraft.client.gui.screens.Screen
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows
import net.minecraft.nbt.ListTag

class class_310 private constructor() {
    val field_1772 = class_327()
    private val soundManager = SoundManager()
    private val tasks = ConcurrentLinkedQueue<Runnable>()
    var gameDirectory = File("run")
    var screen: Screen? = null
        private set

    fun method_1483() = soundManager
    fun execute(task: Runnable) { tasks += task }
    /**
     * Queued tasks run only when runTasks is called, unlike the game, which drains them in its own
     * main loop.
     */
    fun runTasks() { while (true) (tasks.poll() ?: return).run() }
    fun setScreen(screen: Screen?) {
        this.screen = screen
        // Screens always get 480 by 270 and null leaves no screen, where the game uses the scaled
        // window size and shows its title screen when no world is loaded.
        screen?.init(this, 480, 270)
    }
    fun getLevelSource() = class_32(gameDirectory.toPath().resolve("saves"))
    fun createWorldOpenFlows() = WorldOpenFlows(this)

    companion object {
        private val instance = class_310()
        fun method_1551() = instance
        fun getInstance() = instance
    }
}

class SoundManager {
    val played = mutableListOf<class_1109>()
    /**
     * Records sounds instead of playing them.
     */
    fun method_4873(sound: class_1109) { played += sound }
}

class class_1109(val event: String, val pitch: Float) {
    companion object { fun method_47978(event: String, pitch: Float) = class_1109(event, pitch) }
}

object class_3417 { val field_15015 = "ui.button.click" }

object class_156 {
    fun method_30626(current: Path, replacement: Path, backup: Path) {
        if (Files.exists(current)) Files.move(current, backup, REPLACE_EXISTING)
        Files.move(replacement, current, REPLACE_EXISTING)
    }
}

class class_32(private val baseDir: Path) {
    fun createAccess(levelId: String) = class_5143(levelId)

    inner class class_5143(val levelId: String) : AutoCloseable {
        fun method_54543() = LevelDirectory(baseDir.resolve(levelId))
        // No lock is taken or released here, unlike the game's level access, which locks the world
        // folder until closed.
        override fun close() {}
    }
}

class LevelDirectory(private val path: Path) {
    fun comp_732() = path
    fun method_43425(): Path = path.resolve("level.dat")
    fun method_43426(): Path = path.resolve("level.dat_old")
}

class class_2505 {
    companion object { fun method_53898() = class_2505() }
}

object class_2507 {
    /**
     * The accounter is ignored, so no size limit applies, unlike the game's reader.
     */
    fun method_30613(path: Path, accounter: class_2505): class_2487 =
        DataInputStream(GZIPInputStream(Files.newInputStream(path))).use { read(it) }

    fun method_30614(tag: class_2487, path: Path) =
        DataOutputStream(GZIPOutputStream(Files.newOutputStream(path))).use { write(tag, it) }

    fun read(input: DataInput): class_2487 {
        input.readByte()
        input.readUTF()
        return payload(input, 10) as class_2487
    }

    fun write(tag: class_2487, output: DataOutput) {
        output.writeByte(10)
        output.writeUTF("")
        writePayload(output, tag)
    }

    private fun payload(input: DataInput, type: Int): Any = when (type) {
        1 -> input.readByte()
        2 -> input.readShort()
        3 -> input.readInt()
        4 -> input.readLong()
        5 -> input.readFloat()
        6 -> input.readDouble()
        7 -> ByteArray(input.readInt()).also { input.readFully(it) }
        8 -> input.readUTF()
        9 -> input.readByte().toInt().let { element -> ListTag().apply { repeat(input.readInt()) { add(payload(input, element)) } } }
        10 -> class_2487().apply { while (true) input.readByte().toInt().takeIf { it != 0 }?.let { tags[input.readUTF()] = payload(input, it) } ?: break }
        11 -> IntArray(input.readInt()) { input.readInt() }
        12 -> LongArray(input.readInt()) { input.readLong() }
        else -> throw IOException("Unknown tag type $type")
    }

    private val types = listOf(Byte::class, Short::class, Int::class, Long::class, Float::class, Double::class, ByteArray::class,
        String::class, ListTag::class, class_2487::class, IntArray::class, LongArray::class)

    private fun typeOf(value: Any) = types.indexOfFirst { it.isInstance(value) } + 1

    private fun writePayload(output: DataOutput, value: Any) {
        when (value) {
            is Byte -> output.writeByte(value.toInt())
            is Short -> output.writeShort(value.toInt())
            is Int -> output.writeInt(value)
            is Long -> output.writeLong(value)
            is Float -> output.writeFloat(value)
            is Double -> output.writeDouble(value)
            is ByteArray -> output.writeInt(value.size).also { output.write(value) }
            is String -> output.writeUTF(value)
            is ListTag -> {
                output.writeByte(value.firstOrNull()?.let(::typeOf) ?: 0)
                output.writeInt(value.size)
                value.forEach { writePayload(output, it) }
            }
            is class_2487 -> {
                value.tags.forEach { (key, tag) -> output.writeByte(typeOf(tag)); output.writeUTF(key); writePayload(output, tag) }
                output.writeByte(0)
            }
            is IntArray -> { output.writeInt(value.size); value.forEach(output::writeInt) }
            is LongArray -> { output.writeInt(value.size); value.forEach(output::writeLong) }
        }
    }
}

class class_2487 {
    val tags = LinkedHashMap<String, Any>()

    fun method_68568(key: String) = getCompoundOrEmpty(key)
    fun getCompoundOrEmpty(key: String) = tags[key] as? class_2487 ?: class_2487()
    fun getStringOr(key: String, default: String) = tags[key] as? String ?: default
    fun getLongOr(key: String, default: Long) = (tags[key] as? Number)?.toLong() ?: default
    fun method_10566(key: String, value: Any) = put(key, value)
    fun put(key: String, value: Any) { tags[key] = value }
}

class class_2960(val path: String)

object class_10799 { val field_56883 = "gui_textured" }

object SharedConstants {
    /**
     * Fixed at 1.21.11, where the game reports the version it is running.
     */
    fun getCurrentVersion() = WorldVersion("1.21.11")
}

class WorldVersion(private val name: String) {
    fun name() = name
}
