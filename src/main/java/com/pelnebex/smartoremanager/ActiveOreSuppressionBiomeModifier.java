/*
 * Removes placed features from a biome's generation settings when their registry id is in
 * ActiveOreSuppressionTargets, and only during the biome-modifier REMOVE phase. modify runs once
 * per biome and phase, walks every decoration step, and hands each feature to shouldRemove.
 * shouldRemove matches the feature's id text against the target set. It also records each removed
 * id in a static concurrent set shared by all biomes, so the first removal of an id is logged
 * once. The target set must be filled before biome modification runs; while it is empty, modify
 * leaves every biome untouched.
 */
package com.pelnebex.smartoremanager;

import com.mojang.serialization.MapCodec;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.neoforged.neoforge.common.world.BiomeGenerationSettingsBuilder;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.common.world.ModifiableBiomeInfo;

public final class ActiveOreSuppressionBiomeModifier implements BiomeModifier {
    /**
     * The codec stores no fields and always decodes to this one shared instance.
     */
    public static final ActiveOreSuppressionBiomeModifier INSTANCE =
            new ActiveOreSuppressionBiomeModifier();

    public static final MapCodec<ActiveOreSuppressionBiomeModifier> CODEC =
            MapCodec.unit(INSTANCE);

    // Placed-feature ids whose removal has already been logged, so each is logged only once.
    private static final Set<String> LOGGED_REMOVALS = ConcurrentHashMap.newKeySet();

    private ActiveOreSuppressionBiomeModifier() {
    }

    @Override
    public void modify(
            Holder<Biome> biome,
            Phase phase,
            ModifiableBiomeInfo.BiomeInfo.Builder builder
    ) {
        // Removal is done only in the phase intended for removing features; every other phase
        // returns without touching the builder.
        if (phase != Phase.REMOVE) {
            return;
        }

        // With no targets nothing can match, so the scan over all decoration steps is skipped.
        if (ActiveOreSuppressionTargets.size() == 0) {
            return;
        }

        BiomeGenerationSettingsBuilder generationSettings = builder.getGenerationSettings();

        // Every decoration step is scanned, so a listed id is removed whichever step it was added
        // under.
        for (GenerationStep.Decoration generationStep : GenerationStep.Decoration.values()) {
            generationSettings
                    .getFeatures(generationStep)
                    .removeIf(placedFeature -> shouldRemove(
                            placedFeature,
                            biome,
                            generationStep
                    ));
        }
    }

    private static boolean shouldRemove(
            Holder<PlacedFeature> placedFeature,
            Holder<Biome> biome,
            GenerationStep.Decoration generationStep
    ) {
        // A feature with no registry key yields null here and is kept, because targets can only be
        // matched by id text.
        ResourceLocation placedFeatureId =
                placedFeature.unwrapKey()
                        .map(key -> key.location())
                        .orElse(null);

        if (placedFeatureId == null) {
            return false;
        }

        String placedFeatureIdText = placedFeatureId.toString();

        if (!ActiveOreSuppressionTargets.contains(placedFeatureIdText)) {
            return false;
        }

        // add returns true only for an id not yet recorded, so a feature removed from many biomes
        // is logged just once; the concurrent set allows calls from more than one thread.
        if (LOGGED_REMOVALS.add(placedFeatureIdText)) {
            String biomeId = biome.unwrapKey()
                    .map(key -> key.location().toString())
                    .orElse("unknown");

            SmartOreManager.LOGGER.info(
                    "Suppressed ore-generation placed feature {} during {} generation in biome {}.",
                    placedFeatureIdText,
                    generationStep,
                    biomeId
            );
        }

        return true;
    }

    @Override
    public MapCodec<? extends BiomeModifier> codec() {
        return CODEC;
    }
}
