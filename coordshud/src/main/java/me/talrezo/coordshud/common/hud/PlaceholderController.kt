/*
 * Registers three placeholders with the placeholder API when constructed. One is a compass arrow
 * picked from the player's yaw, one is the first letter of the facing direction, and one is a sun,
 * sunrise or moon icon from the overworld clock. Each builds a fresh literal Component every time
 * it is evaluated.
 */
package me.talrezo.coordshud.common.hud

import kotlin.math.roundToInt

import me.talrezo.coordshud.api.IPlaceholderApi

import net.minecraft.network.chat.Component
import net.minecraft.resources.Identifier

class PlaceholderController(placeholderApi: IPlaceholderApi) {

    companion object {
        // indexed by yaw in 45 degree steps
        val COMPASS_ARROWS = arrayOf(
            "\uD83E\uDC83", "\uD83E\uDC86",
            "\uD83E\uDC82", "\uD83E\uDC85",
            "\uD83E\uDC81", "\uD83E\uDC84",
            "\uD83E\uDC80", "\uD83E\uDC87",
        )

        const val ICON_SUN = "\uD83C\uDF1E"
        const val ICON_SUNRISE = "\uD83C\uDF05"
        const val ICON_MOON = "\uD83C\uDF19"

        val COMPASS_ICON_ID = Identifier.fromNamespaceAndPath("coords-hud", "compass_icon")
        val COMPASS_FACING_ID = Identifier.fromNamespaceAndPath("coords-hud", "compass_facing")
        val TIME_ICON_ID = Identifier.fromNamespaceAndPath("coords-hud", "time_icon")
    }

    init {
        placeholderApi.registerPlaceholder(COMPASS_ICON_ID) { ctx ->
            var yaw = ctx.player.yRot
            // normalize negative rotations
            while (yaw < 0.0f) {
                // Adds 360 until the value is non-negative, so -90 becomes 270.
                yaw += 360.0f
            }

            // Rounds to the nearest 45° step, and the modulo folds 360° back to 0. For example,
            // 350 gives 7.78, which rounds to 8 and becomes index 0, while 100 gives index 2.
            val rotationIndex = (yaw / 45.0f).roundToInt() % 8
            Component.literal(COMPASS_ARROWS[rotationIndex])
        }

        placeholderApi.registerPlaceholder(COMPASS_FACING_ID) { ctx ->
            Component.literal(ctx.player.direction.name[0].toString().uppercase())
        }

        placeholderApi.registerPlaceholder(TIME_ICON_ID) { ctx ->
            val hour = ((ctx.server.overworld().overworldClockTime / 1000) + 6) % 24
            Component.literal(
                if (6 <= hour && hour < 18) ICON_SUN
                else if (5 <= hour && hour <= 18) ICON_SUNRISE
                else ICON_MOON
            )
        }
    }

}
