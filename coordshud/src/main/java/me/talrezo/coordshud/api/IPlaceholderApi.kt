/*
 * Placeholder contract: handlers registered by identifier build a component from a player and
 * server context, and parseText fills them into one player's component.
 */
package me.talrezo.coordshud.api

import net.minecraft.network.chat.Component
import net.minecraft.resources.Identifier
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerPlayer

class PlaceholderContext(
    val player: ServerPlayer,
    val server: MinecraftServer,
)

interface IPlaceholderApi {
    fun registerPlaceholder(id: Identifier, handler: (PlaceholderContext) -> Component)

    fun parseText(text: Component, player: ServerPlayer): Component
}
