/*
 * Loads the mod's settings from a JSON file, first writing one filled with every default when it
 * is missing; the shared json instance pretty-prints and encodes defaults, so that file lists
 * every key.
 */
package me.talrezo.coordshud.common.config

import java.nio.file.Path

import kotlin.io.path.createParentDirectories
import kotlin.io.path.notExists
import kotlin.io.path.readText
import kotlin.io.path.writeText

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

val json = Json {
    prettyPrint = true
    encodeDefaults = true
}

@Serializable
data class CoordsHudConfig(
    val isEnabledByDefault: Boolean = true,
    val defaultFormat: JsonElement = JsonPrimitive(
        "%player:pos_x% %player:pos_y% %player:pos_z% " +
            "%coords-hud:compass_icon% %coords-hud:compass_facing% %coords-hud:time_icon%"
    ),
) {
    companion object {
        fun load(file: Path): CoordsHudConfig {
            if (file.notExists()) {
                file.createParentDirectories().writeText(json.encodeToString(CoordsHudConfig()))
            }
            // Keys absent from the file take their defaults, while unknown keys or malformed JSON
            // throw, as ignoreUnknownKeys is off.
            return json.decodeFromString(file.readText())
        }
    }
}
