/*
 * Declares a Koin module whose definition block currently registers no dependencies.
 */
package me.talrezo.coordshud

import org.koin.core.module.Module
import org.koin.dsl.module

val sharedModule: Module = module {
}
