/*
 * Runs the mod end to end on the stub server: tests join players, store choices through the DAO,
 * run ticks and read the overlay texts each stub connection recorded. All tests share one Koin
 * context, database and set of tick listeners but build their own server, so tick counts start at
 * zero; UUIDs come from names, so distinct names keep stored rows apart.
 */
package me.talrezo.coordshud

import java.io.File

import kotlin.time.Duration
import kotlin.uuid.toKotlinUuid

import me.talrezo.coordshud.api.IPlaceholderApi
import me.talrezo.coordshud.common.config.CoordsHudConfig
import me.talrezo.coordshud.common.config.json
import me.talrezo.coordshud.common.db.ConnectionFactory
import me.talrezo.coordshud.common.db.PlayerDao
import me.talrezo.coordshud.common.db.PlayerRecord
import me.talrezo.coordshud.common.db.PlayerTable
import me.talrezo.coordshud.common.mixinhelper.NetworkMixinHelper
import me.talrezo.coordshud.jetbrains.exposed.v1.core.eq
import me.talrezo.coordshud.jetbrains.exposed.v1.jdbc.Database
import me.talrezo.coordshud.jetbrains.exposed.v1.jdbc.selectAll
import me.talrezo.coordshud.jetbrains.exposed.v1.jdbc.transactions.transaction
import me.talrezo.coordshud.jetbrains.exposed.v1.migration.jdbc.MigrationUtils

import net.fabricmc.loader.api.FabricLoader
import net.minecraft.network.chat.Component
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerPlayer

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.koin.core.context.GlobalContext

class HudTest {
    companion object {
        @JvmStatic
        @BeforeAll
        fun start() {
            File("config").deleteRecursively()
            FabricLoader.loadMods()
        }
    }

    /**
     * JUnit builds an instance per test, so each test gets a fresh server but the same Koin
     * singletons.
     */
    private val koin = GlobalContext.get()
    private val dao = koin.get<PlayerDao>()
    private val server = MinecraftServer()

    /**
     * Position 10.7, 64.0, -3.2 floors to 10, 64 and -4 in the position placeholders.
     */
    private fun join(name: String, yaw: Float = 0f) =
        ServerPlayer(server, name, 10.7, 64.0, -3.2, yaw).also { server.playerList.players += it }

    private fun ServerPlayer.id() = uuid.toKotlinUuid()

    private fun ServerPlayer.hud() = connection.received.map { it.getString() }

    private fun ticks(count: Int) = repeat(count) { server.tick() }

    @Test
    fun `each player whose hud is on gets the line of their format`() {
        val on = join("on", 90f)
        val off = join("off").also { dao.setEnabled(it.id(), false) }
        val own = join("own").also { dao.setFormat(it.id(), """["x ", {"text": "%player:pos_x%"}]""") }
        // '{' is not valid JSON; the expected line for this player is the default format, facing S
        // at yaw 0.
        val broken = join("broken").also { dao.setFormat(it.id(), "{") }
        ticks(1)
        // Yaw 90: floor(90 / 90 + 0.5) = 1 selects WEST, hence W.
        assertEquals(listOf("10 64 -4 🢂 W 🌞"), on.hud())
        assertEquals(listOf<String>(), off.hud())
        assertEquals(listOf("x 10"), own.hud())
        assertEquals(listOf("10 64 -4 🢃 S 🌞"), broken.hud())
        assertEquals(CoordsHudConfig(), json.decodeFromString<CoordsHudConfig>(File("config/coords-hud/config.json").readText()))
    }

    @Test
    fun `placeholders give the compass arrow, facing and time icon`() {
        val player = join("compass")
        fun parse(yaw: Float, time: Long): String {
            player.yRot = yaw
            server.overworld().overworldClockTime = time
            val text = Component.literal("%coords-hud:compass_icon%%coords-hud:compass_facing%%coords-hud:time_icon%")
            return koin.get<IPlaceholderApi>().parseText(text, player).getString()
        }
        assertEquals("🢃S🌅", parse(-10f, 23000))
        assertEquals("🢃S🌞", parse(337.5f, 0))
        // 337.5 and 337.4 both face S but get different icons, so an icon boundary lies between
        // them.
        assertEquals("🢇S🌞", parse(337.4f, 11999))
        assertEquals("🢁N🌅", parse(180f, 12000))
        // Yaw -90: floor(-1 + 0.5) = -1, and -1 and 3 = 3 selects EAST.
        assertEquals("🢀E🌙", parse(-90f, 13000))
    }

    @Test
    fun `the same text is resent after 30 ticks, changed text 2 ticks after the last send`() {
        val player = join("resend")
        // The listener sees tickCount 0 to 31, so two texts are the first line and one resend.
        ticks(32)
        assertEquals(2, player.hud().size)
        dao.setFormat(player.id(), "\"changed\"")
        ticks(1)
        assertEquals(2, player.hud().size)
        ticks(1)
        assertEquals("changed", player.hud().last())
    }

    @Test
    fun `the hud gives way for 3 seconds to another action-bar text, not to its own`() {
        val player = join("busy")
        ticks(1)
        // This is the hud's own object, and tick has not yet cleared it, so the identity check
        // skips it.
        NetworkMixinHelper.onSendMessagePacket(server, player, player.connection.received.last())
        assertEquals(Duration.INFINITE, NetworkMixinHelper.getLastMessage(server, player))
        NetworkMixinHelper.onSendMessagePacket(server, player, Component.literal("other"))
        // 'other' is recorded at tickCount 1: at 60 that is 59 × 50 = 2950 ms and nothing is sent;
        // at 61 it is 3000 ms and the hud returns.
        ticks(60)
        assertEquals(1, player.hud().size)
        ticks(1)
        assertEquals(2, player.hud().size)
    }

    @Test
    fun `choices persist, keep each other and show on the next tick`() {
        val player = join("chooser")
        assertEquals(PlayerRecord(player.id(), null, null), dao.getPlayer(player.id()))
        // getPlayer gives a record of nulls without inserting a row.
        assertEquals(0, transaction(koin.get<Database>()) { PlayerTable.selectAll().where(PlayerTable.uuid eq player.id()).count() })
        dao.setFormat(player.id(), "\"mine\"")
        dao.setEnabled(player.id(), false)
        ticks(1)
        dao.setEnabled(player.id(), true)
        ticks(1)
        assertEquals(listOf("mine"), player.hud())
        assertEquals(PlayerRecord(player.id(), true, "\"mine\""), dao.getPlayer(player.id()))
    }

    @Test
    fun `a fresh database is migrated once`() {
        val url = "jdbc:h2:mem:fresh;DB_CLOSE_DELAY=-1"
        // DB_CLOSE_DELAY=-1 keeps the in-memory H2 database alive between connections, so the
        // second connect meets the first one's schema.
        ConnectionFactory(koin.get()).connect(url)
        val db = ConnectionFactory(koin.get()).connect(url)
        assertEquals(listOf<String>(), transaction(db) { MigrationUtils.statementsRequiredForDatabaseMigration(PlayerTable) })
    }
}
