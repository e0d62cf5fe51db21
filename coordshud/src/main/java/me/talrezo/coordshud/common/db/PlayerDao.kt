/*
 * Reads and writes per-player HUD settings in PlayerTable, with PlayerCache in front. getPlayer
 * goes through the cache, and the lambda it passes builds the record from the database; the
 * setters upsert one column and then evict that player's entry, so a later read reloads the row.
 */
package me.talrezo.coordshud.common.db

import kotlin.uuid.Uuid

import me.talrezo.coordshud.common.cache.PlayerCache
import me.talrezo.coordshud.jetbrains.exposed.v1.core.eq
import me.talrezo.coordshud.jetbrains.exposed.v1.jdbc.Database
import me.talrezo.coordshud.jetbrains.exposed.v1.jdbc.select
import me.talrezo.coordshud.jetbrains.exposed.v1.jdbc.upsert
import me.talrezo.coordshud.jetbrains.exposed.v1.jdbc.transactions.transaction

class PlayerDao(
    private val db: Database,
    private val cache: PlayerCache,
) {
    fun getPlayer(uuid: Uuid): PlayerRecord {
        return cache.players.get(uuid) {
            transaction(db) {
                PlayerTable.select(PlayerTable.format, PlayerTable.isEnabled)
                    .where(PlayerTable.uuid eq uuid)
                    .singleOrNull()
                    ?.let {
                        // A player with no row gets a record built from the column defaults, which
                        // are null, so the fallback is left to PlayerRecord.
                        PlayerRecord(
                            uuid = uuid,
                            isEnabled = it[PlayerTable.isEnabled],
                            format = it[PlayerTable.format],
                        )
                    } ?: PlayerRecord(
                    uuid = uuid,
                    isEnabled = PlayerTable.isEnabled.defaultValueFun!!(),
                    format = PlayerTable.format.defaultValueFun!!(),
                )
            }
        }
    }

    /**
     * Only uuid and the changed column are given to the upsert; eviction in also runs after the
     * transaction returns and is skipped if it throws.
     */
    fun setEnabled(uuid: Uuid, isEnabled: Boolean) = transaction(db) {
        PlayerTable.upsert {
            it[PlayerTable.uuid] = uuid
            it[PlayerTable.isEnabled] = isEnabled
        }
    }.also {
        cache.remove(uuid)
    }

    fun setFormat(uuid: Uuid, format: String?) = transaction(db) {
        PlayerTable.upsert {
            it[PlayerTable.uuid] = uuid
            it[PlayerTable.format] = format
        }
    }.also {
        cache.remove(uuid)
    }
}
