// Stand-in for NeoForge 21.1, not NeoForge's code: only what Smart Ore Manager calls, so that it runs here.
package net.neoforged.neoforge.registries;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.world.BiomeModifier;

public final class NeoForgeRegistries {
    /**
     * Biome-modifier codecs by the "type" that data files name. The launcher makes a new one for
     * each game it starts.
     */
    public static Registry<MapCodec<? extends BiomeModifier>> BIOME_MODIFIER_SERIALIZERS = new Registry<>();

    private NeoForgeRegistries() {
    }

    public static final class Keys {
        public static final ResourceKey<Registry<MapCodec<? extends BiomeModifier>>> BIOME_MODIFIER_SERIALIZERS =
                new ResourceKey<>(ResourceLocation.fromNamespaceAndPath("neoforge", "biome_modifier_serializers"));

        private Keys() {
        }
    }
}
