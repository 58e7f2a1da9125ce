/*
 * Checks LevelDat against a temporary saves folder: a missing level.dat reads as null and rejects
 * modify, and a mutator that throws leaves the file unchanged.
 */
package de.evdetor.common

import java.nio.file.*
import net.minecraft.*
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.*
import org.junit.jupiter.api.io.TempDir

class LevelDatTest {
    @Test
    fun `modify writes Data through the safe replacement, unreadable files and failing mutators write nothing`(@TempDir saves: Path) {
        val access = class_32(saves).createAccess("w")
        assertNull(LevelDat.read(access))
        assertThrows<Exception> { LevelDat.modify(access) {} }
        class_2507.method_30614(class_2487(), Files.createDirectories(saves.resolve("w")).resolve("level.dat"))
        // A file without a Data compound still reads as non-null and empty.
        assertTrue(LevelDat.read(access)!!.tags.isEmpty())
        LevelDat.modify(access) { it.put("LevelName", "Old") }
        LevelDat.modify(access) { it.put("LevelName", "New") }
        assertThrows<IllegalStateException> { LevelDat.modify(access) { it.put("LevelName", "Lost"); error("failed") } }
        assertEquals("New", LevelDat.read(access)!!.getStringOr("LevelName", ""))
        // level.dat_old holds the state before the last successful modify, stored under Data.
        val old = class_2507.method_30613(saves.resolve("w/level.dat_old"), class_2505.method_53898())
        assertEquals("Old", old.getCompoundOrEmpty("Data").getStringOr("LevelName", ""))
        // Only level.dat and level.dat_old remain, so no temporary file is left behind.
        assertEquals(2, Files.list(saves.resolve("w")).count())
    }
}
