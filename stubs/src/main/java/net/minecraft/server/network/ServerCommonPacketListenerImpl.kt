// Stand-ins for Minecraft's connection handlers; the game one shows its player's action-bar texts.
package net.minecraft.server.network

import io.netty.channel.ChannelFutureListener
import net.minecraft.network.chat.Component
import net.minecraft.network.protocol.Packet
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerPlayer

open class ServerCommonPacketListenerImpl(@JvmField protected val server: MinecraftServer) {
    open fun send(packet: Packet<*>, listener: ChannelFutureListener?) {}
}

class ServerGamePacketListenerImpl(server: MinecraftServer, @JvmField val player: ServerPlayer) :
    ServerCommonPacketListenerImpl(server) {
    val received = mutableListOf<Component>()

    override fun send(packet: Packet<*>, listener: ChannelFutureListener?) {
        // Only overlay system chat packets are recorded; others vanish, whereas Minecraft sends
        // every packet.
        if (packet !is ClientboundSystemChatPacket || !packet.overlay) return
        received += packet.content
        println("[tick ${server.tickCount}] ${player.name}: ${packet.content.getString()}")
    }
}
