// Stand-in for Minecraft 1.21.1, not the game's code: only what Smart Ore Manager calls, so that it runs here.
package net.minecraft;

public enum ChatFormatting {
    AQUA,
    GOLD,
    LIGHT_PURPLE,
    BOLD
}
