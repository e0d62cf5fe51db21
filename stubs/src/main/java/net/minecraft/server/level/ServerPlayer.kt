// Stand-ins for Minecraft's world (time of day, 0 at 06:00) and its player on the server.
package net.minecraft.server.level

import java.util.UUID
import kotlin.math.floor
import net.minecraft.core.Direction
import net.minecraft.network.chat.Component
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket
import net.minecraft.server.MinecraftServer
import net.minecraft.server.network.ServerGamePacketListenerImpl

class ServerLevel {
    var overworldClockTime = 0L
}

class ServerPlayer(val server: MinecraftServer, val name: String, val x: Double, val y: Double, val z: Double, var yRot: Float) {
    /**
     * The UUID is taken from the name alone here; Minecraft takes it from the game profile.
     */
    val uuid: UUID = UUID.nameUUIDFromBytes(name.toByteArray())
    val connection = ServerGamePacketListenerImpl(server, this)
    val direction get() = Direction.entries[floor(yRot / 90.0 + 0.5).toInt() and 3]

    fun sendSystemMessage(message: Component, overlay: Boolean) =
        connection.send(ClientboundSystemChatPacket(message, overlay), null)
}
