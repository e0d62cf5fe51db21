// Stand-in for Minecraft's dedicated server start: players as name x y z yaw, then a time of day.
package net.minecraft.server

import net.fabricmc.loader.api.FabricLoader
import net.minecraft.server.level.ServerPlayer

fun main(args: Array<String>) {
    FabricLoader.loadMods()
    val server = MinecraftServer()
    args.toList().chunked(5).forEach {
        if (it.size < 5) server.overworld().overworldClockTime = it[0].toLong()
        else server.playerList.players += ServerPlayer(server, it[0], it[1].toDouble(), it[2].toDouble(), it[3].toDouble(), it[4].toFloat())
    }
    repeat(40) { server.tick() }
    server.stop()
}
