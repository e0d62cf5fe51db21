// Stand-ins for Fabric Loader's environment type and main entrypoint.
package net.fabricmc.api

enum class EnvType { CLIENT, SERVER }

fun interface ModInitializer {
    fun onInitialize()
}
