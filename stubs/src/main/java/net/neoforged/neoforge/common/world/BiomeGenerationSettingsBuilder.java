// Stand-in for NeoForge 21.1, not NeoForge's code: only what Smart Ore Manager calls, so that it runs here.
package net.neoforged.neoforge.common.world;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class BiomeGenerationSettingsBuilder {
    private final Biome biome;

    BiomeGenerationSettingsBuilder(Biome biome) {
        this.biome = biome;
    }

    /**
     * The biome's own list for the step: changes to it change the biome.
     */
    public List<Holder<PlacedFeature>> getFeatures(GenerationStep.Decoration step) {
        return biome.getFeatures(step);
    }
}
