// Stand-ins for Fabric API's events and the server tick and lifecycle events.
package net.fabricmc.fabric.api.event.lifecycle.v1

import net.minecraft.server.MinecraftServer

class Event<T> {
    val listeners = mutableListOf<T>()

    fun register(listener: T) {
        listeners += listener
    }
}

object ServerTickEvents {
    val START_SERVER_TICK = Event<(MinecraftServer) -> Unit>()
}

object ServerLifecycleEvents {
    val SERVER_STOPPED = Event<(MinecraftServer) -> Unit>()
}
