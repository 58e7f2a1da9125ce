package de.evdetor.common

import java.nio.file.Files

import net.minecraft.class_156
import net.minecraft.class_2487
import net.minecraft.class_2505
import net.minecraft.class_2507
import net.minecraft.class_32

/** `level.dat` `Data` compound read‑modify‑write, written back through a temp file and a safe file replacement. */
object LevelDat {
    private const val DATA = "Data"

    /** Returns the `Data` compound (empty if absent), or null if level.dat can't be read. */
    fun read(access: class_32.class_5143): class_2487? = try {
        readRoot(access).method_68568(DATA)
    } catch (_: Exception) {
        null
    }

    /** Loads level.dat, applies [mutator] to the `Data` compound, and writes it back. */
    fun modify(access: class_32.class_5143, mutator: (class_2487) -> Unit) {
        // Unlike read, failures propagate, and nothing is written if the load or the mutator
        // throws.
        val root = readRoot(access)
        val data = root.method_68568(DATA)
        mutator(data)
        // Stored back explicitly because the compound may be freshly created when Data was absent.
        root.method_10566(DATA, data)
        write(access, root)
    }

    private fun readRoot(access: class_32.class_5143): class_2487 =
        class_2507.method_30613(access.method_54543().method_43425(), class_2505.method_53898())

    private fun write(access: class_32.class_5143, root: class_2487) {
        val directory = access.method_54543()
        // The whole file is written to a temp file beside level.dat first, so a failed write
        // leaves the existing file untouched.
        val tmp = Files.createTempFile(directory.comp_732(), "level", ".dat")
        class_2507.method_30614(root, tmp)
        class_156.method_30626(directory.method_43425(), tmp, directory.method_43426())
    }
}
