/*
 * Installs a map entry as a new world. install downloads the archive to a temp zip, finds the
 * world root by its level.dat, copies that subtree into a fresh folder from uniqueFolder and
 * writes the entry's metadata beside it as JSON. Any exception becomes a Failure and removes the
 * partly written folder, and the temp zip is deleted in every case.
 */
package de.evdetor.worlds.data

import de.evdetor.worlds.api.Http
import java.io.IOException
import java.net.http.HttpResponse
import java.nio.file.*
import java.util.zip.ZipFile
import kotlinx.serialization.encodeToString
import net.minecraft.client.resources.language.I18n

private const val PROGRESS_INTERVAL_MS = 100L

private const val FUNCTION_PERMISSION_LEVEL = 2

object MapInstaller {
    fun install(entry: MapEntry, progress: (String) -> Unit): InstallResult {
        val zip = Files.createTempFile("worlds", ".zip")
        var folder: Path? = null
        return try {
            if (!entry.detailLoaded) MapRepository.loadDetail(entry)
            download(entry.downloadUrl ?: throw IOException(I18n.get("worlds.error.no_file")), zip, progress)
            // The shortest name ending in level.dat marks the root: "Pack/World/level.dat" gives
            // "Pack/World/", while a top-level level.dat gives an empty root that keeps every
            // file.
            ZipFile(zip.toFile()).use { archive ->
                val root = archive.stream().map { it.name }.filter { it == "level.dat" || it.endsWith("/level.dat") }
                    .min(compareBy { it.length }).orElseThrow { IOException(I18n.get("worlds.error.no_level_dat")) }.removeSuffix("level.dat")
                // folder is set once the directory exists, so the catch block knows what to
                // delete.
                val target = uniqueFolder(MapRepository.saves, entry.title).also { folder = it }
                archive.stream().filter { !it.isDirectory && it.name.startsWith(root) }.forEach { file ->
                    val out = target.resolve(file.name.removePrefix(root))
                    Files.createDirectories(out.parent)
                    archive.getInputStream(file).use { Files.copy(it, out) }
                }
                Files.writeString(target.resolve(InstalledMeta.FILE), Http.json.encodeToString(with(entry) {
                    InstalledMeta(id, source, title, description, icon, categories, version, downloads, website, trailer, readmeMarkdown, requiredMods, requiredPacks)
                }))
                InstallResult.Success(target.fileName.toString())
            }
        } catch (e: Exception) {
            // Reverse order puts children before their parents, so each directory is empty when
            // deleted.
            folder?.let { Files.walk(it).use { files -> files.sorted(Comparator.reverseOrder()).forEach(Files::delete) } }
            InstallResult.Failure(I18n.get("worlds.error.install", e.message ?: e.toString()))
        } finally {
            Files.deleteIfExists(zip)
        }
    }

    private fun download(url: String, file: Path, progress: (String) -> Unit) {
        val response = Http.send(url, HttpResponse.BodyHandlers.ofInputStream())
        // -1 without a Content-Length, which switches progress from percent to KiB.
        val total = response.headers().firstValueAsLong("Content-Length").orElse(-1)
        var done = 0L
        var reported = 0L
        val buffer = ByteArray(65536)
        response.body().use { input ->
            Files.newOutputStream(file).use { output ->
                while (true) {
                    val read = input.read(buffer).takeIf { it >= 0 } ?: break
                    output.write(buffer, 0, read)
                    done += read
                    // reported starts at 0, so the first chunk reports at once and later ones at
                    // most every 100 ms, e.g. 5 MiB of 10 MiB shows 50%.
                    if (System.currentTimeMillis() - reported < PROGRESS_INTERVAL_MS) continue
                    reported = System.currentTimeMillis()
                    progress(I18n.get("worlds.downloading", if (total > 0) "${done * 100 / total}%" else "${done / 1024} KiB"))
                }
            }
        }
    }

    private fun uniqueFolder(saves: Path, title: String): Path {
        // Characters other than letters, digits, space, underscore and hyphen become underscores:
        // "Sky: Block!" gives "Sky_ Block_", and a blank result becomes World.
        val base = title.replace(Regex("[^A-Za-z0-9 _-]"), "_").trim().ifEmpty { "World" }
        // Tries base, then "base (2)", "base (3)" and so on, and creates the first path that does
        // not exist yet.
        return Files.createDirectories(generateSequence(1) { it + 1 }.map { saves.resolve(if (it == 1) base else "$base ($it)") }.first { !Files.exists(it) })
    }
}
