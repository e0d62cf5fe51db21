// Stand-in for Minecraft's server: its players and overworld; each tick and the stop fire Fabric API's events.
package net.minecraft.server

import net.fabricmc.fabric.api.event.lifecycle.v1.*
import net.minecraft.server.level.*

class MinecraftServer {
    val playerList = PlayerList()
    var tickCount = 0
    private val level = ServerLevel()

    fun overworld() = level

    fun tick() {
        ServerTickEvents.START_SERVER_TICK.listeners.forEach { it(this) }
        tickCount++
        level.overworldClockTime++
    }

    fun stop() = ServerLifecycleEvents.SERVER_STOPPED.listeners.forEach { it(this) }
}

class PlayerList {
    val players = mutableListOf<ServerPlayer>()
}
