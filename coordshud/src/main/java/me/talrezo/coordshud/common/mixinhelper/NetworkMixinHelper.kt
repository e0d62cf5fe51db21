/*
 * Records when each player last got a message packet that the hud did not send, telling hud texts
 * apart by identity among those collected since tick last cleared them; the weak map drops entries
 * along with the player objects.
 */
package me.talrezo.coordshud.common.mixinhelper

import java.util.WeakHashMap

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

import net.minecraft.network.chat.Component
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerPlayer

object NetworkMixinHelper {
    // the hud's own texts of this tick, compared by identity
    private val ownTexts = mutableListOf<Component>()
    private val lastMessageTicks = WeakHashMap<ServerPlayer, Int>()

    fun tick() = ownTexts.clear()

    fun onSendingText(text: Component) {
        ownTexts += text
    }

    fun onSendMessagePacket(server: MinecraftServer, player: ServerPlayer, text: Component) {
        if (ownTexts.none { it === text }) lastMessageTicks[player] = server.tickCount
    }

    /**
     * At 50 ms a tick, a message recorded at tick 100 and asked about at tick 160 gives 3000 ms.
     */
    fun getLastMessage(server: MinecraftServer, player: ServerPlayer): Duration =
        lastMessageTicks[player]?.let { ((server.tickCount - it) * 50).milliseconds } ?: Duration.INFINITE
}
