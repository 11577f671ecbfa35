/*
 * Adds newly detected ores into chunks that already exist around a player, over a square of chunks
 * the player chooses. beginGeneration first finds the placed features that spawn those ores and
 * are not blocked by a disabled ore. It then walks each chunk in the square and skips chunks that
 * are not loaded or are already recorded for this exact ore set. Each remaining chunk runs every
 * matching feature through processChunk. Chunks where at least one feature ran are recorded under
 * a key built from the dimension, the chunk coordinates and a hash of the ore set. That record is
 * written to a smartoremanager folder inside the world save so later runs skip those chunks.
 */
package com.pelnebex.smartoremanager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.storage.LevelResource;

public final class NewOreGenerationHandler {
    private NewOreGenerationHandler() {
    }

    /**
     * Default entry point, touching only the chunk the player stands in.
     */
    public static void beginGeneration(ServerPlayer player) {
        beginGeneration(player, NewOreGenerationRadius.CURRENT_CHUNK);
    }

    /**
     * Reports only through a chat message to the player and the log; nothing is returned to the
     * caller.
     */
    public static void beginGeneration(ServerPlayer player, NewOreGenerationRadius radius) {
        ServerLevel level = player.serverLevel();
        Set<String> newOreIds = SmartOreManager.getNewlyDetectedOreIds();

        // Stops before any registry or disk work when no new ores are pending; the screen's
        // continue button is gated on the same empty check.
        if (newOreIds.isEmpty()) {
            player.sendSystemMessage(Component.literal("Smart Ore Manager: no newly added ores are waiting for generation."));
            return;
        }

        Registry<PlacedFeature> placedFeatureRegistry =
                level.registryAccess().registryOrThrow(Registries.PLACED_FEATURE);

        // Empty when no placed-feature source produces a new ore, or when every such feature is
        // blocked because one of its new ores is marked DISABLE.
        Set<String> matchingFeatures = findMatchedPlacedFeatureIds(newOreIds);

        if (matchingFeatures.isEmpty()) {
            player.sendSystemMessage(Component.literal(
                    "Smart Ore Manager could not find an enabled placed feature for the newly added ores."
            ));

            return;
        }

        ChunkPos centerChunk = player.chunkPosition();
        String dimensionId = level.dimension().location().toString();
        // A different set of new ores gives a different id, so chunks handled for an earlier set
        // are processed again for the new one.
        String oreSetId = createOreSetId(newOreIds);
        Path worldFolder = level.getServer().getWorldPath(LevelResource.ROOT);
        Path storageFolder = worldFolder.resolve("smartoremanager");
        // Copied into a LinkedHashSet so keys can be added during the loop, with new keys appended
        // after the loaded ones in iteration order.
        Set<String> processedChunks =
                new LinkedHashSet<>(ProcessedChunkStorage.loadProcessedChunkKeys(storageFolder));
        int totalChunksChecked = 0;
        int newChunksProcessed = 0;
        int alreadyProcessedChunks = 0;
        int unloadedChunksSkipped = 0;
        int totalTestedFeatures = 0;
        int successfulPlacements = 0;
        boolean storageChanged = false;

        int radiusInChunks = radius.getChunkRadius();

        SmartOreManager.LOGGER.info(
                "Requested newly added ore generation using radius {} for {} total chunk(s), centered on chunk [{}, {}].",
                radius.getDisplayName(),
                radius.getTotalChunkCount(),
                centerChunk.x,
                centerChunk.z
        );

        // Walks a (2r+1) by (2r+1) square, x outer and z inner; radius 1 centered on chunk [10,
        // -4] visits x 9 to 11 and z -5 to -3, 9 chunks in all, matching getTotalChunkCount.
        for (int offsetX = -radiusInChunks; offsetX <= radiusInChunks; offsetX++) {
            for (int offsetZ = -radiusInChunks; offsetZ <= radiusInChunks; offsetZ++) {
                totalChunksChecked++;

                int targetChunkX = centerChunk.x + offsetX;
                int targetChunkZ = centerChunk.z + offsetZ;
                // getChunkNow returns only chunks that are already fully loaded and never loads or
                // generates one, so chunks outside the loaded area are left untouched and
                // unrecorded for a later run.
                LevelChunk loadedChunk =
                        level.getChunkSource().getChunkNow(targetChunkX, targetChunkZ);

                if (loadedChunk == null) {
                    unloadedChunksSkipped++;
                    SmartOreManager.LOGGER.info(
                            "Skipped unloaded chunk [{}, {}] in dimension {}.",
                            targetChunkX,
                            targetChunkZ,
                            dimensionId
                    );

                    continue;
                }

                String processedChunkKey = ProcessedChunkStorage.createChunkKey(
                        dimensionId,
                        targetChunkX,
                        targetChunkZ,
                        oreSetId
                );

                if (processedChunks.contains(processedChunkKey)) {
                    alreadyProcessedChunks++;
                    SmartOreManager.LOGGER.info(
                            "Skipped previously processed chunk [{}, {}] in dimension {} for ore set {}.",
                            targetChunkX,
                            targetChunkZ,
                            dimensionId,
                            oreSetId
                    );

                    continue;
                }

                ChunkProcessingResult result = processChunk(
                        level,
                        placedFeatureRegistry,
                        matchingFeatures,
                        dimensionId,
                        targetChunkX,
                        targetChunkZ
                );

                totalTestedFeatures += result.testedFeatures();
                successfulPlacements += result.successfulPlacements();

                // A chunk is recorded once at least one feature resolved and ran, even if none
                // reported a placement; if every id failed to parse or was missing from the
                // registry, the chunk stays unrecorded and is tried again next time.
                if (result.testedFeatures() > 0) {
                    processedChunks.add(processedChunkKey);
                    newChunksProcessed++;
                    storageChanged = true;
                }
            }
        }

        // The whole key set, old keys and new, is written only when this run added at least one
        // key.
        if (storageChanged) {
            ProcessedChunkStorage.saveProcessedChunkKeys(
                    storageFolder,
                    processedChunks
            );
        }

        player.sendSystemMessage(Component.literal(
                "Smart Ore Manager: " +
                        newChunksProcessed +
                        " chunk(s) processed, " +
                        alreadyProcessedChunks +
                        " already handled, " +
                        unloadedChunksSkipped +
                        " unloaded; " +
                        successfulPlacements +
                        " successful ore placement(s)."
        ));

        SmartOreManager.LOGGER.info(
                "Finished radius-based new-ore generation in dimension {}: {} requested chunks, {} newly processed, {} already processed, {} unloaded, {} tested features, and {} successful placements.",
                dimensionId,
                totalChunksChecked,
                newChunksProcessed,
                alreadyProcessedChunks,
                unloadedChunksSkipped,
                totalTestedFeatures,
                successfulPlacements
        );
    }

    /**
     * Builds the placed-feature ids to run: every source of type "Placed Feature" whose ore is
     * new, minus any feature that places at least one new ore whose recommendation is DISABLE.
     * Blocking works by feature id, so a feature that places both a disabled and a kept new ore is
     * dropped; order follows the source list.
     */
    private static Set<String> findMatchedPlacedFeatureIds(Set<String> newOreIds) {
        Set<String> disabledOreIds = new LinkedHashSet<>();

        for (DetectedOre ore : SmartOreManager.getDetectedOres()) {
            if (ore.recommendation() == OreRecommendation.DISABLE) {
                disabledOreIds.add(ore.blockId());
            }
        }

        Set<String> matchingFeatures = new LinkedHashSet<>();
        Set<String> blockedFeatures = new LinkedHashSet<>();

        for (DetectedOreGenerationSource source : SmartOreManager.getDetectedOreGenerationSources()) {
            if (
                    !source.sourceType().equals("Placed Feature") ||
                            !newOreIds.contains(source.oreBlockId())
            ) {
                continue;
            }

            matchingFeatures.add(source.sourceId());

            if (disabledOreIds.contains(source.oreBlockId())) {
                blockedFeatures.add(source.sourceId());
                SmartOreManager.LOGGER.info(
                        "Blocked placed feature {} because newly detected ore {} is disabled.",
                        source.sourceId(),
                        source.oreBlockId()
                );
            }
        }

        matchingFeatures.removeAll(blockedFeatures);

        return matchingFeatures;
    }

    /**
     * Runs each placed feature once against one chunk and counts how many resolved (tested) and
     * how many reported a placement; ids that do not parse or are absent from the server registry
     * are logged and not counted.
     */
    private static ChunkProcessingResult processChunk(
            ServerLevel level,
            Registry<PlacedFeature> placedFeatureRegistry,
            Set<String> placedFeatureIds,
            String dimensionId,
            int chunkX,
            int chunkZ
    ) {
        int testedFeatures = 0;
        int successfulPlacements = 0;
        ChunkPos chunkPos = new ChunkPos(chunkX, chunkZ);
        // Every feature starts from the chunk's lowest corner at the bottom of the build height,
        // so chunk [2, -1] gives x 32 and z -16; the feature's placement modifiers then choose the
        // actual heights and offsets.
        BlockPos origin = new BlockPos(
                chunkPos.getMinBlockX(),
                level.getMinBuildHeight(),
                chunkPos.getMinBlockZ()
        );

        for (String featureIdText : placedFeatureIds) {
            ResourceLocation featureId = ResourceLocation.tryParse(featureIdText);

            if (featureId == null) {
                SmartOreManager.LOGGER.warn(
                        "Could not parse placed-feature ID {}.",
                        featureIdText
                );
                continue;
            }

            PlacedFeature placedFeature = placedFeatureRegistry.get(featureId);

            if (placedFeature == null) {
                SmartOreManager.LOGGER.warn(
                        "Could not find placed feature {} in the server registry.",
                        featureId
                );
                continue;
            }

            testedFeatures++;

            // Seed depends on the world, the chunk and the feature
            long featureSeed = level.getSeed()
                    ^ chunkPos.toLong()
                    ^ featureId.hashCode();

            // A fixed seed makes repeated runs on the same chunk and feature pick the same
            // positions; featureId.hashCode() is an int and is sign-extended to long before the
            // XOR.
            RandomSource random = RandomSource.create(featureSeed);
            // Applies the feature's placement modifiers, including its biome filter, and returns
            // true if placement succeeded at any resulting position.
            boolean placed = placedFeature.placeWithBiomeCheck(
                    level,
                    level.getChunkSource().getGenerator(),
                    random,
                    origin
            );

            if (placed) {
                successfulPlacements++;
            }

            SmartOreManager.LOGGER.info(
                    "New-ore placement for {} in dimension {} chunk [{}, {}]: {}.",
                    featureId,
                    dimensionId,
                    chunkX,
                    chunkZ,
                    placed
                            ? "feature reported success"
                            : "feature reported no placement"
            );
        }

        return new ChunkProcessingResult(testedFeatures, successfulPlacements);
    }

    /**
     * Gives the ore set a stable id: ids are sorted ignoring case, joined with "|" and hashed by
     * the deterministic UUID.nameUUIDFromBytes, so {b:x, a:y} and {a:y, b:x} both join to
     * "a:y|b:x" and yield the same UUID string.
     */
    private static String createOreSetId(Set<String> newOreIds) {
        List<String> sortedOreIds = new ArrayList<>(newOreIds);

        sortedOreIds.sort(String.CASE_INSENSITIVE_ORDER);

        String combinedIds = String.join("|", sortedOreIds);

        return UUID.nameUUIDFromBytes(
                combinedIds.getBytes(StandardCharsets.UTF_8)
        ).toString();
    }

    /**
     * Per-chunk counts returned by processChunk and summed into the run totals.
     */
    private record ChunkProcessingResult(
            int testedFeatures,
            int successfulPlacements
    ) {
    }
}
