// Stand-in for Minecraft's text component: text with siblings, read from JSON text; styles are dropped.
package net.minecraft.network.chat

import kotlinx.serialization.json.*

data class Component(val text: String, val siblings: List<Component> = emptyList()) {
    fun getString(): String = text + siblings.joinToString("") { it.getString() }

    companion object {
        fun literal(text: String) = Component(text)

        fun fromJson(json: String) = read(Json.parseToJsonElement(json))

        /**
         * Style keys like color are ignored here; Minecraft reads them into the style.
         */
        private fun read(element: JsonElement): Component = when (element) {
            is JsonPrimitive -> literal(element.content)
            is JsonArray -> read(element[0]).let { it.copy(siblings = it.siblings + element.drop(1).map(::read)) }
            is JsonObject -> Component(
                element["text"]?.jsonPrimitive?.content ?: "",
                element["extra"]?.jsonArray?.map(::read) ?: emptyList(),
            )
        }
    }
}
