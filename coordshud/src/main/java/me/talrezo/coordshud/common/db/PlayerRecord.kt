/*
 * Holds one player's stored settings, with null meaning unset: isEnabled falls back to the config,
 * and getFormatText parses the JSON format once and keeps the Component.
 */
package me.talrezo.coordshud.common.db

import kotlin.uuid.Uuid

import me.talrezo.coordshud.api.ITextSerializer
import me.talrezo.coordshud.common.config.CoordsHudConfig

import net.minecraft.network.chat.Component

import org.slf4j.Logger

data class PlayerRecord(
    val uuid: Uuid,
    val isEnabled: Boolean?,
    val format: String?,
) {
    /**
     * Declared in the body, so it is left out of equals, hashCode and copy.
     */
    private var formatText: Component? = null

    fun getFormatText(
        textSerializer: ITextSerializer,
        logger: Logger,
    ): Component? = formatText ?: try {
        // lazily parse the format text
        format
            ?.let { textSerializer.fromJson(it) }
            ?.also {
                formatText = it
            }
    } catch (t: Throwable) {
        // Failures are not stored, so the next call parses and logs again.
        logger.error("Error parsing custom hud format:", t)
        null
    }

    fun isEnabled(config: CoordsHudConfig): Boolean = isEnabled ?: config.isEnabledByDefault
}
