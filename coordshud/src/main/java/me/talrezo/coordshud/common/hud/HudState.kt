/*
 * Shared HUD state: the last send tick and text for each player, with weak keys.
 */
package me.talrezo.coordshud.common.hud

import java.util.WeakHashMap

import net.minecraft.server.level.ServerPlayer

class HudState {
    val titleTracker = WeakHashMap<ServerPlayer, Pair<Int, String>>()
}
