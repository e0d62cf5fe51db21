// Stand-in for Minecraft's resource identifier, written namespace:path.
package net.minecraft.resources

data class Identifier(val namespace: String, val path: String) {
    override fun toString() = "$namespace:$path"

    companion object {
        fun fromNamespaceAndPath(namespace: String, path: String) = Identifier(namespace, path)
    }
}
