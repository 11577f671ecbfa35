// Stand-in for Minecraft 1.21.1, not the game's code: only what Smart Ore Manager calls, so that it runs here.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * A biome's placed features per generation step. Biome modifiers change these lists in place.
 */
public final class Biome {
    private final Map<GenerationStep.Decoration, List<Holder<PlacedFeature>>> features =
            new EnumMap<>(GenerationStep.Decoration.class);

    public List<Holder<PlacedFeature>> getFeatures(GenerationStep.Decoration step) {
        return features.computeIfAbsent(step, ignored -> new ArrayList<>());
    }

    public boolean hasFeature(PlacedFeature feature) {
        return features.values().stream()
                .flatMap(List::stream)
                .anyMatch(holder -> holder.value() == feature);
    }
}
