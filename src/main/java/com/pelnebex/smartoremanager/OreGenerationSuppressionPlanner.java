/*
 * Turns material groups and detected generation sources into the final list of placed-feature
 * suppressions. Two passes fill one insertion-ordered set. The first adds automatic entries for
 * high-confidence groups with a preferred mod, targeting every other mod's ores. The second adds
 * manual entries for ores set to DISABLE. The set is consolidated to one change per material,
 * suppressed mod and source. Unsafe changes are published through
 * `SmartOreManager.setSuppressionReviewCandidates`, and saved decisions from the `smartoremanager`
 * config folder then keep, approve or leave each of them before the result is sorted and logged.
 */
package com.pelnebex.smartoremanager;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.neoforged.fml.loading.FMLPaths;

public final class OreGenerationSuppressionPlanner {

    private OreGenerationSuppressionPlanner() {}

    public static List<PlannedOreGenerationChange> createSuppressionPlan(
            List<OreMaterialGroup> materialGroups,
            List<DetectedOreGenerationSource> generationSources
    ) {
        // Resolves to the `smartoremanager` subfolder of the loader's config directory; the saved
        // review decisions are read from there.
        Path configFolder = FMLPaths.CONFIGDIR.get()
                .resolve("smartoremanager");

        // Decisions are keyed by generation source id alone, so one saved decision applies to
        // every material and mod that shares that placed feature.
        Map<String, SuppressionReviewDecision> savedDecisions =
                SuppressionReviewStorage.loadDecisions(configFolder);

        // The set drops exact duplicate changes and keeps insertion order. Automatic entries are
        // therefore met before manual ones when consolidation keeps the first change per key.
        Set<PlannedOreGenerationChange> plannedChanges = new LinkedHashSet<>();

        // Automatic suppression plans based on high-confidence source-mod preferences
        for (OreMaterialGroup materialGroup : materialGroups) {
            // Only HIGH confidence groups get automatic plans; LOW and any other level rely on
            // manual DISABLE choices alone.
            if (materialGroup.automaticDecisionConfidence()
                    != AutomaticDecisionConfidence.HIGH) {
                continue;
            }

            if (!materialGroup.hasPreferredSourceMod()) {
                continue;
            }

            String preferredSourceModId = materialGroup.preferredSourceModId();

            for (DetectedOre detectedOre : materialGroup.ores()) {
                // The preferred mod's own ores keep generating; every other mod's ores of the same
                // material become suppression targets.
                if (detectedOre.sourceModId().equals(preferredSourceModId)) {
                    continue;
                }

                for (DetectedOreGenerationSource generationSource : generationSources) {
                    if (!generationSource.oreBlockId().equals(detectedOre.blockId())) {
                        continue;
                    }

                    // Only placed features are planned; configured-feature entries from the
                    // scanner are not themselves suppressed.
                    if (!generationSource.sourceType().equals("Placed Feature")) {
                        continue;
                    }

                    // A source id such as "ns:iron_ore_nether" contains "_nether", so the change
                    // is flagged as not safe and goes to review instead of applying automatically.
                    boolean safeAutomaticChange =
                            !requiresSpecialReview(generationSource.sourceId());

                    plannedChanges.add(new PlannedOreGenerationChange(
                            materialGroup.materialName(),
                            preferredSourceModId,
                            detectedOre.sourceModId(),
                            detectedOre.blockId(),
                            generationSource.sourceType(),
                            generationSource.sourceId(),
                            safeAutomaticChange
                    ));
                }
            }
        }

        // Add manually disabled ores to the suppression plan
        for (OreMaterialGroup materialGroup : materialGroups) {
            for (DetectedOre detectedOre : materialGroup.ores()) {
                // Any ore the user set to DISABLE is planned, whatever the group's confidence
                // level.
                if (detectedOre.recommendation() != OreRecommendation.DISABLE) {
                    continue;
                }

                String preferredSourceModId;

                if (materialGroup.hasPreferredSourceMod()) {
                    preferredSourceModId = materialGroup.preferredSourceModId();
                } else {
                    // With no preferred mod, the change records "manual-selection" as the mod to
                    // keep.
                    preferredSourceModId = "manual-selection";
                }

                for (DetectedOreGenerationSource generationSource : generationSources) {
                    if (!generationSource.oreBlockId().equals(detectedOre.blockId())) {
                        continue;
                    }

                    if (!generationSource.sourceType().equals("Placed Feature")) {
                        continue;
                    }

                    // Manual entries are always marked safe, so they skip review. If an automatic
                    // entry with the same material, mod and source came first, consolidation keeps
                    // that automatic entry and its own safety flag instead.
                    plannedChanges.add(new PlannedOreGenerationChange(
                            materialGroup.materialName(),
                            preferredSourceModId,
                            detectedOre.sourceModId(),
                            detectedOre.blockId(),
                            generationSource.sourceType(),
                            generationSource.sourceId(),
                            true
                    ));

                    SmartOreManager.LOGGER.info(
                            "Added manually disabled ore to suppression plan: {} | Block: {} | Source: {}",
                            materialGroup.materialName(),
                            detectedOre.blockId(),
                            generationSource.sourceId()
                    );
                }
            }
        }

        List<PlannedOreGenerationChange> consolidatedPlannedChanges =
                consolidateByPlacedFeature(plannedChanges);

        // Candidates are taken before saved decisions are applied, so changes that were already
        // decided still stay in the review list.
        List<PlannedOreGenerationChange> permanentReviewCandidates =
                consolidatedPlannedChanges.stream()
                        .filter(plannedChange ->
                                !plannedChange.safeForAutomaticSuppression())
                        .toList();

        // Published as a side effect on each planning run; this replaces the list stored by
        // `SmartOreManager`.
        SmartOreManager.setSuppressionReviewCandidates(permanentReviewCandidates);

        SmartOreManager.LOGGER.info(
                "Stored {} permanent suppression review candidates.",
                permanentReviewCandidates.size()
        );

        // Apply saved suppression review decisions
        List<PlannedOreGenerationChange> finalPlannedChanges =
                new ArrayList<>();

        // These counters only feed the summary log line below.
        int approvedSuppressionCount = 0;
        int keptGenerationCount = 0;
        int undecidedCount = 0;

        for (PlannedOreGenerationChange plannedChange : consolidatedPlannedChanges) {
            // Safe changes never consult the saved decisions.
            if (plannedChange.safeForAutomaticSuppression()) {
                finalPlannedChanges.add(plannedChange);
                continue;
            }

            SuppressionReviewDecision savedDecision = savedDecisions.getOrDefault(
                    plannedChange.generationSourceId(),
                    SuppressionReviewDecision.UNDECIDED
            );

            // Keep Generation drops the change entirely, so that placed feature is not suppressed.
            if (savedDecision == SuppressionReviewDecision.KEEP_GENERATION) {
                keptGenerationCount++;

                SmartOreManager.LOGGER.info(
                        "Skipping reviewed suppression because the saved decision is Keep Generation: {} | Source: {}",
                        plannedChange.materialName(),
                        plannedChange.generationSourceId()
                );

                continue;
            }

            // Approval is applied as a copy flagged safe, so it is counted and logged as a safe
            // suppression below.
            if (savedDecision == SuppressionReviewDecision.APPROVE_SUPPRESSION) {
                approvedSuppressionCount++;

                finalPlannedChanges.add(new PlannedOreGenerationChange(
                        plannedChange.materialName(),
                        plannedChange.preferredSourceModId(),
                        plannedChange.disabledSourceModId(),
                        plannedChange.oreBlockId(),
                        plannedChange.generationSourceType(),
                        plannedChange.generationSourceId(),
                        true
                ));

                continue;
            }

            // An undecided change stays in the plan but stays flagged unsafe.
            undecidedCount++;

            finalPlannedChanges.add(plannedChange);
        }

        // Case-insensitive ordering by material, then suppressed mod, then source gives a stable
        // listing for the logs and the caller.
        finalPlannedChanges.sort(Comparator
                .comparing(PlannedOreGenerationChange::materialName, String.CASE_INSENSITIVE_ORDER)
                .thenComparing(PlannedOreGenerationChange::disabledSourceModId, String.CASE_INSENSITIVE_ORDER)
                .thenComparing(PlannedOreGenerationChange::generationSourceId, String.CASE_INSENSITIVE_ORDER));

        long safeCount = finalPlannedChanges.stream()
                .filter(PlannedOreGenerationChange::safeForAutomaticSuppression)
                .count();

        // After decisions are applied, only undecided review changes are still unsafe. For
        // example, 5 changes with 3 safe leave 2 requiring review.
        long specialReviewCount = finalPlannedChanges.size() - safeCount;

        SmartOreManager.LOGGER.info(
                "Ore-generation suppression planner created {} unique placed-feature plans: {} safe and {} requiring review.",
                finalPlannedChanges.size(),
                safeCount,
                specialReviewCount
        );

        SmartOreManager.LOGGER.info(
                "Saved review decisions affected the plan: {} approved, {} kept generating, and {} still undecided.",
                approvedSuppressionCount,
                keptGenerationCount,
                undecidedCount
        );

        for (PlannedOreGenerationChange plannedChange : finalPlannedChanges) {
            if (!plannedChange.safeForAutomaticSuppression()) {
                SmartOreManager.LOGGER.info(
                        "Planned suppression requires special review: {} | Keep mod: {} | Suppress mod: {} | Source: {}",
                        plannedChange.materialName(),
                        plannedChange.preferredSourceModId(),
                        plannedChange.disabledSourceModId(),
                        plannedChange.generationSourceId()
                );

                continue;
            }

            SmartOreManager.LOGGER.info(
                    "Safe planned suppression: {} | Keep mod: {} | Suppress mod: {} | Source: {}",
                    plannedChange.materialName(),
                    plannedChange.preferredSourceModId(),
                    plannedChange.disabledSourceModId(),
                    plannedChange.generationSourceId()
            );
        }

        // The caller receives an unmodifiable copy.
        return List.copyOf(finalPlannedChanges);
    }

    /**
     * Keeps the first change for each material, suppressed mod and source id, and drops the rest.
     * For example, a mod's stone and deepslate iron ores placed by the same feature produce two
     * changes that differ only in block id; only the first survives, with that first block id.
     */
    private static List<PlannedOreGenerationChange> consolidateByPlacedFeature(
            Set<PlannedOreGenerationChange> plannedChanges
    ) {
        Set<String> seenPlacedFeatureKeys = new LinkedHashSet<>();
        List<PlannedOreGenerationChange> consolidatedChanges = new ArrayList<>();

        for (PlannedOreGenerationChange plannedChange : plannedChanges) {
            String placedFeatureKey = plannedChange.materialName()
                    + "|"
                    + plannedChange.disabledSourceModId()
                    + "|"
                    + plannedChange.generationSourceId();

            // `add` returns false for a key already seen, which is what skips the later
            // duplicates.
            if (!seenPlacedFeatureKeys.add(placedFeatureKey)) {
                continue;
            }

            consolidatedChanges.add(plannedChange);
        }

        return consolidatedChanges;
    }

    /**
     * The check is a case-insensitive substring search anywhere in the id, not just at its end.
     */
    private static boolean requiresSpecialReview(String generationSourceId) {
        String sourceIdLowerCase =
                generationSourceId.toLowerCase(Locale.ROOT);

        return sourceIdLowerCase.contains("_mining")
                || sourceIdLowerCase.contains("_nether")
                || sourceIdLowerCase.contains("_end");
    }
}
