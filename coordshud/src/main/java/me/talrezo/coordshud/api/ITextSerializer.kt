/*
 * Contract for turning a JSON text string into a component.
 */
package me.talrezo.coordshud.api

import net.minecraft.network.chat.Component

interface ITextSerializer {
    fun fromJson(json: String): Component
}
