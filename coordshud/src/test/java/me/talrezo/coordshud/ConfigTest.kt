/*
 * Checks that with isEnabledByDefault false, a player with no stored choice gets nothing: the
 * config is rewritten before loadMods starts the mod, one tick runs the hud, and the stub
 * connection must record no overlay text.
 */
package me.talrezo.coordshud

import java.io.File

import net.fabricmc.loader.api.FabricLoader
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerPlayer

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class ConfigTest {
    @Test
    fun `a player who never chose gets no hud when it is off by default`() {
        File("config/coords-hud").apply { deleteRecursively(); mkdirs() }.resolve("config.json").writeText("""{"isEnabledByDefault": false, "defaultFormat": "hud"}""")
        FabricLoader.loadMods()
        val server = MinecraftServer()
        val player = ServerPlayer(server, "new", 0.0, 0.0, 0.0, 0f).also { server.playerList.players += it }
        server.tick()
        assertEquals(0, player.connection.received.size)
    }
}
