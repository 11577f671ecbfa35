/*
 * Rebuilds the mod's view of ores each time a server is about to start. It scans ore blocks,
 * groups them by material, loads saved recommendations and preferred sources, scans ore tags, then
 * analyzes groups and picks sources automatically. Next it scans world generation sources from the
 * server registries and plans which of them to suppress. Results are stored on SmartOreManager for
 * later readers such as NewOreGenerationHandler. Preferred sources and suppression targets go to a
 * smartoremanager folder under the shared config directory, not the per-world folder used for
 * processed chunks.
 */
package com.pelnebex.smartoremanager;

import java.nio.file.Path;
import java.util.List;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

/**
 * The annotation registers the static handler with the event bus for this mod id.
 */
@EventBusSubscriber(
        modid = "smartoremanager"
)
public final class OreGenerationScanHandler {
    private OreGenerationScanHandler() {
    }

    /**
     * The server exists by this event, so event.getServer().registryAccess() below can be read for
     * the generation source scan.
     */
    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        Path smartOreManagerFolder =
                FMLPaths.CONFIGDIR
                        .get()
                        .resolve("smartoremanager");

        List<DetectedOre> detectedOres =
                OreBlockScanner.scanOreBlocks();

        SmartOreManager.setDetectedOres(
                detectedOres
        );

        List<OreMaterialGroup> materialGroups =
                OreMaterialGroupScanner.createMaterialGroups(
                        detectedOres
                );

        SmartOreManager.setOreMaterialGroups(
                materialGroups
        );

        // Loaded after detectedOres is built and before tag scanning and analysis, which receive
        // the same lists.
        OreRecommendationStorage.loadRecommendations(
                smartOreManagerFolder,
                detectedOres
        );

        PreferredSourceStorage.loadPreferredSources(
                smartOreManagerFolder,
                materialGroups
        );

        List<DetectedOreTag> detectedOreTags =
                OreTagScanner.scanOreTags(
                        detectedOres
                );

        SmartOreManager.setDetectedOreTags(
                detectedOreTags
        );

        AutomaticDecisionAnalyzer.analyzeMaterialGroups(
                materialGroups,
                detectedOreTags
        );

        // Runs after analysis on the same materialGroups list, and its result is saved right
        // after.
        AutomaticPreferredSourceChooser.choosePreferredSources(
                materialGroups
        );

        PreferredSourceStorage.savePreferredSources(
                smartOreManagerFolder,
                materialGroups
        );

        // Scanned after preferences are saved; the suppression plan then combines these sources
        // with the material groups.
        List<DetectedOreGenerationSource> generationSources =
                OreGenerationSourceScanner.scan(
                        event.getServer().registryAccess()
                );

        SmartOreManager.setDetectedOreGenerationSources(
                generationSources
        );

        List<PlannedOreGenerationChange> suppressionPlans =
                OreGenerationSuppressionPlanner.createSuppressionPlan(
                        materialGroups,
                        generationSources
                );

        SmartOreManager.setPlannedOreGenerationChanges(
                suppressionPlans
        );

        // Active targets are replaced rather than merged, and the file below is written from that
        // replaced set.
        ActiveOreSuppressionTargets.replaceFromPlans(
                suppressionPlans
        );

        ActiveOreSuppressionStorage.saveTargets(
                smartOreManagerFolder,
                ActiveOreSuppressionTargets.getGenerationSourceIds()
        );

        if (SmartOreManager.haveWorldGenerationSelectionsChanged()) {
            SmartOreManager.markWorldGenerationPlanPrepared();
        }

        long safeCount = suppressionPlans.stream()
                .filter(
                        PlannedOreGenerationChange::
                                safeForAutomaticSuppression
                )
                .count();

        // Every plan not marked safe counts as needing review, so 7 plans with 5 safe report 2 for
        // review.
        long reviewCount =
                suppressionPlans.size() - safeCount;

        SmartOreManager.LOGGER.info(
                "Stored suppression plan: {} safe and {} requiring review.",
                safeCount,
                reviewCount
        );

        SmartOreManager.LOGGER.info(
                "Server-ready ore scan finished with {} ore blocks, {} material groups, {} tag associations, {} generation sources, and {} planned suppressions.",
                detectedOres.size(),
                materialGroups.size(),
                detectedOreTags.size(),
                generationSources.size(),
                suppressionPlans.size()
        );
    }
}
