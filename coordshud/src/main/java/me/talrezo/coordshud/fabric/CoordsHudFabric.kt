/*
 * Starts the mod on Fabric: one Koin module declares every service as a singleton alongside
 * sharedModule, and onInitialize starts Koin and asks for the two controllers. Koin creates
 * singles lazily, so without those calls neither controller would be constructed.
 */
package me.talrezo.coordshud.fabric

import me.talrezo.coordshud.api.IPlaceholderApi
import me.talrezo.coordshud.api.ITextSerializer
import me.talrezo.coordshud.common.cache.PlayerCache
import me.talrezo.coordshud.common.config.CoordsHudConfig
import me.talrezo.coordshud.common.db.ConnectionFactory
import me.talrezo.coordshud.common.db.PlayerDao
import me.talrezo.coordshud.common.hud.HudController
import me.talrezo.coordshud.common.hud.HudState
import me.talrezo.coordshud.common.hud.PlaceholderController
import me.talrezo.coordshud.sharedModule

import net.fabricmc.api.ModInitializer
import net.fabricmc.loader.api.FabricLoader

import org.koin.core.context.startKoin
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import org.slf4j.Logger
import org.slf4j.LoggerFactory

val fabricModule = module {
    single<Logger> { LoggerFactory.getLogger("coords-hud") }
    // The config lives at coords-hud/config.json under Fabric's config dir and is loaded, or
    // created with defaults, on first request.
    single { CoordsHudConfig.load(FabricLoader.getInstance().configDir.resolve("coords-hud/config.json")) }
    single { ConnectionFactory(get()).connect() }
    singleOf(::PlayerCache)
    singleOf(::PlayerDao)
    // bind also registers the instance under the interface, which is the type common code asks
    // for.
    singleOf(::FabricTextSerializer) bind ITextSerializer::class
    singleOf(::FabricPlaceholderApi) bind IPlaceholderApi::class
    singleOf(::HudState)
    singleOf(::PlaceholderController)
    singleOf(::HudController)
}

class CoordsHudFabric : ModInitializer {
    override fun onInitialize() {
        val koin = startKoin { modules(sharedModule, fabricModule) }.koin

        // their init blocks register the placeholders and the tick handler
        koin.get<PlaceholderController>()
        koin.get<HudController>()
    }
}
