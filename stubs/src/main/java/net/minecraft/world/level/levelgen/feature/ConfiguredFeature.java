// Stand-in for Minecraft 1.21.1, not the game's code: only what Smart Ore Manager calls, so that it runs here.
package net.minecraft.world.level.levelgen.feature;

public record ConfiguredFeature<FC, F>(FC config) {
}
