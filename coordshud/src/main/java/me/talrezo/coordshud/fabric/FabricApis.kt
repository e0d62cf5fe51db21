/*
 * Backs the api interfaces on Fabric: JSON text goes through Component.fromJson, and placeholders
 * go through the text placeholder library, whose player-and-server callback is wrapped into a
 * PlaceholderContext.
 */
package me.talrezo.coordshud.fabric

import me.talrezo.coordshud.api.IPlaceholderApi
import me.talrezo.coordshud.api.ITextSerializer
import me.talrezo.coordshud.api.PlaceholderContext

import net.minecraft.network.chat.Component
import net.minecraft.resources.Identifier
import net.minecraft.server.level.ServerPlayer

import textplaceholders.Placeholders

class FabricTextSerializer : ITextSerializer {
    override fun fromJson(json: String) = Component.fromJson(json)
}

class FabricPlaceholderApi : IPlaceholderApi {
    override fun registerPlaceholder(id: Identifier, handler: (PlaceholderContext) -> Component) =
        Placeholders.register(id) { player, server -> handler(PlaceholderContext(player, server)) }

    /**
     * Handlers receive the player's own server as the context server.
     */
    override fun parseText(text: Component, player: ServerPlayer) = Placeholders.parse(text, player, player.server)
}
