// Stand-in for the text placeholder mod, with the player's position placeholders built in.
package textplaceholders

import kotlin.math.floor
import net.minecraft.network.chat.Component
import net.minecraft.resources.Identifier
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerPlayer

object Placeholders {
    private val handlers = mutableMapOf<String, (ServerPlayer, MinecraftServer) -> Component>()

    init {
        mapOf("x" to ServerPlayer::x, "y" to ServerPlayer::y, "z" to ServerPlayer::z).forEach { (axis, position) ->
            handlers["player:pos_$axis"] = { player, _ -> Component.literal(floor(position(player)).toInt().toString()) }
        }
    }

    fun register(id: Identifier, handler: (ServerPlayer, MinecraftServer) -> Component) {
        handlers["$id"] = handler
    }

    fun parse(text: Component, player: ServerPlayer, server: MinecraftServer): Component = Component(
        Regex("%([^%\\s]+)%").replace(text.text) { handlers[it.groupValues[1]]?.invoke(player, server)?.getString() ?: it.value },
        text.siblings.map { parse(it, player, server) },
    )
}
