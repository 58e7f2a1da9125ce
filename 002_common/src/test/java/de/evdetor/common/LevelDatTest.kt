package de.evdetor.common

import java.nio.file.Files
import java.nio.file.Path
import net.minecraft.class_2487
import net.minecraft.class_2505
import net.minecraft.class_2507
import net.minecraft.class_32
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir

class LevelDatTest {
    @TempDir
    lateinit var saves: Path
    private val access get() = class_32(saves).createAccess("w")

    private fun levelName(file: String) =
        class_2507.method_30613(saves.resolve("w/$file"), class_2505.method_53898()).getCompoundOrEmpty("Data").getStringOr("LevelName", "")

    private fun writeLevelDat(root: class_2487) = class_2507.method_30614(root, Files.createDirectories(saves.resolve("w")).resolve("level.dat"))

    @Test
    fun `modify writes Data through the safe replacement, creating it when absent`() {
        writeLevelDat(class_2487())
        assertEquals(emptyMap<String, Any>(), LevelDat.read(access)!!.tags)
        LevelDat.modify(access) { it.put("LevelName", "Old") }
        LevelDat.modify(access) { it.put("LevelName", "New") }
        assertEquals("New", LevelDat.read(access)!!.getStringOr("LevelName", ""))
        assertEquals("Old", levelName("level.dat_old"))
    }

    @Test
    fun `unreadable level dat or a failing mutator writes nothing`() {
        assertNull(LevelDat.read(access))
        assertThrows<Exception> { LevelDat.modify(access) {} }
        writeLevelDat(class_2487().apply { put("Data", class_2487().apply { put("LevelName", "Old") }) })
        assertThrows<IllegalStateException> { LevelDat.modify(access) { it.put("LevelName", "New"); error("mutator failed") } }
        assertEquals("Old", levelName("level.dat"))
        assertEquals(listOf("level.dat"), Files.list(saves.resolve("w")).map { it.fileName.toString() }.toList())
    }
}
