/*
 * Renames org.jetbrains.exposed to the relocated package inside each .kotlin_module file directly
 * under META-INF of the jar given as the first argument; the zip file system writes the changes
 * back when the jar closes.
 */
package me.talrezo.coordshud.exposed

import java.nio.file.FileSystems
import java.nio.file.Files
import java.nio.file.Path

import kotlin.io.path.readBytes
import kotlin.io.path.writeBytes
import kotlin.metadata.jvm.KotlinModuleMetadata

private fun relocate(name: String) = name
    .replace("org.jetbrains.exposed", "me.talrezo.coordshud.jetbrains.exposed")
    .replace("org/jetbrains/exposed", "me/talrezo/coordshud/jetbrains/exposed")

// Kotlin callers find top-level functions through the package parts that kotlin_module files name
fun main(args: Array<String>) = FileSystems.newFileSystem(Path.of(args[0])).use { jar ->
    Files.list(jar.getPath("META-INF")).filter { "$it".endsWith(".kotlin_module") }.forEach { file ->
        val metadata = KotlinModuleMetadata.read(file.readBytes())
        val parts = metadata.kmModule.packageParts
        val relocated = parts.mapKeys { relocate(it.key) }
        // Facade names are slash-separated internal names and package keys are dotted, hence both
        // forms in relocate; the values are edited in place.
        relocated.values.forEach { it.fileFacades.replaceAll(::relocate) }
        parts.clear()
        parts.putAll(relocated)
        file.writeBytes(metadata.write())
    }
}
