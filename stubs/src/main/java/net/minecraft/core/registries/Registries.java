// Stand-in for Minecraft 1.21.1, not the game's code: only what Smart Ore Manager calls, so that it runs here.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class Registries {
    public static final ResourceKey<Registry<ConfiguredFeature<?, ?>>> CONFIGURED_FEATURE =
            new ResourceKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "worldgen/configured_feature"));
    public static final ResourceKey<Registry<PlacedFeature>> PLACED_FEATURE =
            new ResourceKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "worldgen/placed_feature"));

    private Registries() {
    }
}
