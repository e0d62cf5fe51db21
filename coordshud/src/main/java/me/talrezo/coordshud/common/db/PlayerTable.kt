/*
 * Defines the player settings table, keyed by uuid, whose nullable columns default to null to mean
 * unset.
 */
package me.talrezo.coordshud.common.db

import me.talrezo.coordshud.jetbrains.exposed.v1.core.Table

object PlayerTable : Table() {
    val uuid = uuid("uuid")
    val isEnabled = bool("is_enabled").nullable().default(null)
    val format = varchar("format", length = 512).nullable().default(null)

    override val primaryKey = PrimaryKey(uuid)
}
