// Stand-in for Minecraft 1.21.1, not the game's code: only what Smart Ore Manager calls, so that it runs here.
package net.minecraft.resources;

/**
 * The id of a registry, or of an entry in one.
 */
public record ResourceKey<T>(ResourceLocation location) {
}
