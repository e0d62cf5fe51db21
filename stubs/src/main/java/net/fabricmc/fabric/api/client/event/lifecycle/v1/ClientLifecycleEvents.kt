// Stand-in for Fabric API's client lifecycle events; a server never fires them.
package net.fabricmc.fabric.api.client.event.lifecycle.v1

import net.fabricmc.fabric.api.event.lifecycle.v1.Event

object ClientLifecycleEvents {
    val CLIENT_STOPPING = Event<(Any) -> Unit>()
}
