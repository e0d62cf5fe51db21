// Stand-in for Fabric Loader on a server: config/ and the main entrypoints of each fabric.mod.json.
package net.fabricmc.loader.api

import java.nio.file.Path
import kotlinx.serialization.json.*
import net.fabricmc.api.*

object FabricLoader {
    val configDir: Path = Path.of("config")
    val environmentType = EnvType.SERVER

    fun getInstance() = this

    fun loadMods() = javaClass.classLoader.getResources("fabric.mod.json").toList().forEach { mod ->
        Json.parseToJsonElement(mod.readText()).jsonObject["entrypoints"]?.jsonObject?.get("main")?.jsonArray?.forEach {
            (Class.forName(it.jsonPrimitive.content).getDeclaredConstructor().newInstance() as ModInitializer).onInitialize()
        }
    }
}
