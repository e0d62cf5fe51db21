/*
 * Caches player records and format components per UUID in two unbounded Caffeine caches; remove
 * invalidates a player in both together, so neither keeps a stale entry.
 */
package me.talrezo.coordshud.common.cache

import kotlin.uuid.Uuid

import com.github.benmanes.caffeine.cache.Cache
import com.github.benmanes.caffeine.cache.Caffeine

import me.talrezo.coordshud.common.db.PlayerRecord

import net.minecraft.network.chat.Component

class PlayerCache {
    val players: Cache<Uuid, PlayerRecord> = Caffeine.newBuilder().build()
    val playerFormats: Cache<Uuid, Component> = Caffeine.newBuilder().build()

    fun remove(uuid: Uuid) {
        players.invalidate(uuid)
        playerFormats.invalidate(uuid)
    }
}
