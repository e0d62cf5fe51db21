// Stand-ins for Minecraft's system chat and action bar packets.
package net.minecraft.network.protocol.game

import net.minecraft.network.chat.Component
import net.minecraft.network.protocol.Packet

@JvmRecord
data class ClientboundSystemChatPacket(val content: Component, val overlay: Boolean) : Packet<Any>

@JvmRecord
data class ClientboundSetActionBarTextPacket(val text: Component) : Packet<Any>
