/*
 * Builds a sorted, duplicate-free list that links each ore block to the world-generation features
 * able to place it, read from the live registries. `scan` first walks configured features whose
 * config is an `OreConfiguration` and records one entry per target block. It then walks placed
 * features and copies every configured entry whose id matches the placed feature's underlying
 * configured-feature key, re-tagged as "Placed Feature". Both passes write into one shared list,
 * and the placed pass reads what the configured pass wrote, so the two calls must keep their
 * order.
 */
package com.pelnebex.smartoremanager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class OreGenerationSourceScanner {

    private OreGenerationSourceScanner() {
    }

    /**
     * Returns an unmodifiable list; an empty registry pair gives an empty list, and the logged
     * count is taken after duplicates are removed.
     */
    public static List<DetectedOreGenerationSource> scan(RegistryAccess registryAccess) {
        List<DetectedOreGenerationSource> detectedSources = new ArrayList<>();

        scanConfiguredFeatures(registryAccess, detectedSources);
        // Must run after the configured pass, because placed entries are derived only from
        // configured entries already in the list.
        scanPlacedFeatures(registryAccess, detectedSources);

        // Uses the `equals`/`hashCode` of `DetectedOreGenerationSource` to drop repeats while
        // keeping first-seen order. For example, a configured feature whose target list names the
        // same block twice yields two equal entries, and they collapse to one here.
        detectedSources = new ArrayList<>(new LinkedHashSet<>(detectedSources));

        // For the same block, "Configured Feature" sorts before "Placed Feature" because the type
        // strings compare alphabetically.
        detectedSources.sort(Comparator
                .comparing(DetectedOreGenerationSource::oreBlockId)
                .thenComparing(DetectedOreGenerationSource::sourceType)
                .thenComparing(DetectedOreGenerationSource::sourceId));

        SmartOreManager.LOGGER.info(
                "Smart Ore Manager detected {} possible ore-generation sources.",
                detectedSources.size()
        );

        return List.copyOf(detectedSources);
    }

    private static void scanConfiguredFeatures(
            RegistryAccess registryAccess,
            List<DetectedOreGenerationSource> detectedSources
    ) {
        // `registryOrThrow` throws if the registry access has no configured-feature registry, so
        // the scan fails instead of returning an empty list.
        Registry<ConfiguredFeature<?, ?>> configuredFeatureRegistry =
                registryAccess.registryOrThrow(Registries.CONFIGURED_FEATURE);

        for (ConfiguredFeature<?, ?> configuredFeature : configuredFeatureRegistry) {
            ResourceLocation featureId =
                    configuredFeatureRegistry.getKey(configuredFeature);

            // Entries without a registry key cannot be named in a source id, so they are skipped.
            if (featureId == null) {
                continue;
            }

            // Only features configured with `OreConfiguration` are treated as ore sources; every
            // other feature type is ignored.
            if (!(configuredFeature.config() instanceof OreConfiguration oreConfiguration)) {
                continue;
            }

            // Each target state becomes its own entry, so a feature that replaces both stone and
            // deepslate with different ore blocks produces two entries with the same source id.
            for (OreConfiguration.TargetBlockState targetState : oreConfiguration.targetStates) {
                ResourceLocation oreBlockId =
                        BuiltInRegistries.BLOCK.getKey(targetState.state.getBlock());

                if (oreBlockId == null) {
                    continue;
                }

                detectedSources.add(new DetectedOreGenerationSource(
                        oreBlockId.toString(),
                        "Configured Feature",
                        featureId.toString()
                ));
            }
        }
    }

    private static void scanPlacedFeatures(
            RegistryAccess registryAccess,
            List<DetectedOreGenerationSource> detectedSources
    ) {
        Registry<PlacedFeature> placedFeatureRegistry =
                registryAccess.registryOrThrow(Registries.PLACED_FEATURE);

        for (PlacedFeature placedFeature : placedFeatureRegistry) {
            ResourceLocation featureId =
                    placedFeatureRegistry.getKey(placedFeature);

            if (featureId == null) {
                continue;
            }

            // `unwrapKey` is empty for a directly held (inline) configured feature, so such placed
            // features have no id to match and are skipped.
            ResourceLocation configuredFeatureId =
                    placedFeature.feature().unwrapKey()
                            .map(key -> key.location())
                            .orElse(null);

            if (configuredFeatureId == null) {
                continue;
            }

            // A snapshot is needed because the loop below appends to `detectedSources`; iterating
            // the live list while adding would throw `ConcurrentModificationException`. The
            // snapshot also contains placed entries added for earlier placed features, which the
            // type check below filters out.
            List<DetectedOreGenerationSource> configuredSources = List.copyOf(detectedSources);

            for (DetectedOreGenerationSource configuredSource : configuredSources) {
                if (!configuredSource.sourceType().equals("Configured Feature")) {
                    continue;
                }

                // Matches on the string form of the id, the same form stored by the configured
                // pass, e.g. a configured entry with source id "ns:iron_ore" matches a placed
                // feature whose configured key is ns:iron_ore.
                if (!configuredSource.sourceId().equals(configuredFeatureId.toString())) {
                    continue;
                }

                // The placed entry keeps the configured entry's ore block but names the placed
                // feature, giving one placed entry per ore block the configured feature targets.
                detectedSources.add(new DetectedOreGenerationSource(
                        configuredSource.oreBlockId(),
                        "Placed Feature",
                        featureId.toString()
                ));
            }
        }
    }
}
