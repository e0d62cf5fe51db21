// Stand-in for Minecraft's directions, the horizontal ones in the order of their yaw.
package net.minecraft.core

enum class Direction { SOUTH, WEST, NORTH, EAST }
