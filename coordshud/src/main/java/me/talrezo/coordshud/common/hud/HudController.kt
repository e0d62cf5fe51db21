/*
 * On every server tick start, this advances NetworkMixinHelper and then sends each eligible online
 * player a HUD line as an overlay system message. A player is eligible when their last message is
 * at least 3 seconds old and their record has the feature enabled. The HUD text comes from the
 * player's cached format, or the default one, run through the placeholder API. HudState's
 * titleTracker stores the tick and text of each send, which throttles resends, and entries for
 * players who went offline are dropped every tick.
 */
package me.talrezo.coordshud.common.hud

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlin.uuid.toKotlinUuid

import me.talrezo.coordshud.api.IPlaceholderApi
import me.talrezo.coordshud.api.ITextSerializer
import me.talrezo.coordshud.common.cache.PlayerCache
import me.talrezo.coordshud.common.config.CoordsHudConfig
import me.talrezo.coordshud.common.config.json
import me.talrezo.coordshud.common.db.PlayerDao
import me.talrezo.coordshud.common.db.PlayerRecord
import me.talrezo.coordshud.common.mixinhelper.NetworkMixinHelper

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents
import net.minecraft.network.chat.Component
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerPlayer

import org.slf4j.Logger

class HudController(
    private val logger: Logger,
    private val playerDao: PlayerDao,
    private val cache: PlayerCache,
    private val placeholderApi: IPlaceholderApi,
    private val textSerializer: ITextSerializer,
    private val config: CoordsHudConfig,
    private val state: HudState,
) {

    /**
     * Parsed once at construction by encoding the config's default format to JSON and
     * deserializing it with textSerializer.
     */
    private val defaultFormat = textSerializer
        .fromJson(json
            .encodeToString(config.defaultFormat))

    init {
        ServerTickEvents.START_SERVER_TICK.register { server ->
            NetworkMixinHelper.tick()
            sendHuds(server)
        }
    }

    /**
     * Cached by UUID, so the record's format is parsed only on a cache miss; a null result falls
     * back to defaultFormat.
     */
    private fun getPlayerFormat(player: PlayerRecord) = cache.playerFormats.get(player.uuid) {
        player.getFormatText(textSerializer, logger) ?: defaultFormat
    }

    private fun getPlayerMessage(player: ServerPlayer): Component? {
        val record = playerDao.getPlayer(player.uuid.toKotlinUuid())

        // ignore if the user has this feature disabled
        if (!record.isEnabled(config)) return null

        val playerFormat = getPlayerFormat(record)
        return placeholderApi.parseText(playerFormat, player)
    }

    private fun shouldResendTitle(server: MinecraftServer, player: ServerPlayer, messageJson: String): Boolean {
        val previousTitle = state.titleTracker[player]

        if (previousTitle == null) return true

        val (prevTicks, prevMessage) = previousTitle
        // Example: if the last send was at tick 100 with the same text, the HUD is resent at tick
        // 131; if the text changed, it is resent from tick 102, never earlier.
        return (prevTicks + 30 < server.tickCount || prevMessage != messageJson)
                && prevTicks + 2 <= server.tickCount  // wait at least 2 ticks between updates
    }

    private fun sendHuds(server: MinecraftServer) {
        for (player in server.playerList.players) {
            val lastMessage = NetworkMixinHelper.getLastMessage(server, player)
            // Players whose last message, as tracked by NetworkMixinHelper, came less than 3
            // seconds ago are skipped for this tick.
            if (lastMessage < 3.toDuration(DurationUnit.SECONDS)) continue

            val message = getPlayerMessage(player) ?: continue
            // The Component's string form is the key that shouldResendTitle compares to detect
            // changed text.
            val messageJson = message.toString()

            if (shouldResendTitle(server, player, messageJson)) {
                NetworkMixinHelper.onSendingText(message)
                player.sendSystemMessage(message, true)

                // Records the send tick and text that shouldResendTitle reads on later ticks.
                state.titleTracker[player] = server.tickCount to messageJson
            }
        }

        // clear entries of players that are no longer online
        val expired = state.titleTracker.keys - server.playerList.players.toSet()
        for (player in expired) {
            state.titleTracker.remove(player)
        }
    }

}
