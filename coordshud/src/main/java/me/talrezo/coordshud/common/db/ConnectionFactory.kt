/*
 * Opens the mod's H2 database, migrates its schema and closes it when the game shuts down. connect
 * connects, runs the PlayerTable migrations in one transaction, then registers a close listener
 * for the client or server lifecycle, so the returned Database is ready for queries.
 */
package me.talrezo.coordshud.common.db

import me.talrezo.coordshud.jetbrains.exposed.v1.jdbc.Database
import me.talrezo.coordshud.jetbrains.exposed.v1.jdbc.ExposedConnectionImpl
import me.talrezo.coordshud.jetbrains.exposed.v1.jdbc.transactions.TransactionManager
import me.talrezo.coordshud.jetbrains.exposed.v1.jdbc.transactions.transaction
import me.talrezo.coordshud.jetbrains.exposed.v1.migration.jdbc.MigrationUtils

import net.fabricmc.api.EnvType
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents
import net.fabricmc.loader.api.FabricLoader

import org.slf4j.Logger

class ConnectionFactory(
    private val log: Logger,
) {
    /**
     * For a config directory of /game/config this gives
     * jdbc:h2:file:/game/config/coords-hud/data.h3.
     */
    private val defaultUrl: String = run {
        val configDir = FabricLoader.getInstance()
            .configDir
            .toAbsolutePath()
            .toString()
        "jdbc:h2:file:$configDir/coords-hud/data.h3"
    }

    private fun doMigrations(db: Database) {
        val tables = arrayOf(
            PlayerTable,
        )

        // Exposed returns only the SQL still needed to match the table definitions, so an
        // up-to-date database runs nothing; each statement is logged at debug before it runs.
        transaction(db) {
            val changes = MigrationUtils.statementsRequiredForDatabaseMigration(*tables)
            changes.forEach {
                log.debug(it)
                exec(it)
            }
        }
    }

    fun connect(url: String = defaultUrl): Database {
        val db = Database.connect(
            url = url,
            connectionAutoRegistration = ExposedConnectionImpl(),
        )

        doMigrations(db)

        // Hook up a listener to disconnect the database when the game closes
        val env = FabricLoader.getInstance()
            .environmentType

        // Each connect call registers one more listener; the server closes only after
        // SERVER_STOPPED, the client while it is stopping.
        when (env) {
            EnvType.CLIENT -> {
                ClientLifecycleEvents.CLIENT_STOPPING.register {
                    TransactionManager.closeAndUnregister(db)
                }
            }
            EnvType.SERVER -> {
                ServerLifecycleEvents.SERVER_STOPPED.register {
                    TransactionManager.closeAndUnregister(db)
                }
            }
        }

        return db
    }
}
