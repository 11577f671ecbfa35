/*
 * Unit tests for the suppression planner. Given ore groups with their choices and the detected
 * generation sources, it decides which placed features to switch off and which need the player's
 * review. Saved decisions can drop a feature from the plan or mark it safe. groupOres points
 * FMLPaths at the temporary folder before each test, so the planner reads decisions from
 * config/smartoremanager inside it.
 */
package com.pelnebex.smartoremanager;

import static com.pelnebex.smartoremanager.OreRulesTest.ore;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SuppressionPlannerTest {
    @TempDir
    Path gameFolder;

    private List<OreMaterialGroup> groups;
    /**
     * Both modb tin blocks share modb:ore_tin, and one entry is a configured feature rather than a
     * placed one.
     */
    private final List<DetectedOreGenerationSource> sources = List.of(
            placed("moda:tin_ore", "moda:ore_tin"),
            placed("modb:tin_ore", "modb:ore_tin"),
            placed("modb:deepslate_tin_ore", "modb:ore_tin"),
            placed("modb:tin_ore", "modb:ore_tin_nether"),
            placed("modb:tin_ore", "modb:Ore_Tin_Mining"),
            placed("modb:tin_ore", "modb:ore_tin_end"),
            new DetectedOreGenerationSource("modb:tin_ore", "Configured Feature", "modb:configured_tin"),
            placed("modc:gold_ore", "modc:ore_gold")
    );

    @BeforeEach
    void groupOres() {
        FMLPaths.loadAbsolutePaths(gameFolder);
        List<DetectedOre> ores = List.of(
                ore("moda:tin_ore"), ore("modb:tin_ore"), ore("modb:deepslate_tin_ore"), ore("modc:gold_ore")
        );
        // Groups sort to Gold at index 0 and Tin at index 1.
        groups = OreMaterialGroupScanner.createMaterialGroups(ores);
        groups.get(1).setAutomaticDecisionConfidence(AutomaticDecisionConfidence.HIGH);
        // Tin gets high confidence with moda as the kept mod.
        groups.get(1).setPreferredSourceModId("moda");
        // moda and modb tin ores and the gold ore are disabled. modb:deepslate_tin_ore keeps its
        // default KEEP.
        ores.getFirst().setRecommendation(OreRecommendation.DISABLE);
        ores.get(1).setRecommendation(OreRecommendation.DISABLE);
        ores.get(3).setRecommendation(OreRecommendation.DISABLE);
    }

    @Test
    void otherModsFeaturesAreSuppressedByMaterialModAndFeatureWithSpecialIdsLeftForReview() {
        List<PlannedOreGenerationChange> plan = OreGenerationSuppressionPlanner.createSuppressionPlan(groups, sources);

        // Gold has no preferred source, so it shows manual-selection. modb:ore_tin appears once
        // although two blocks use it. The configured feature is absent. The three ids with extra
        // words after ore_tin need review. The order matches sorting by material, then by id
        // ignoring case.
        assertEquals(List.of(
                "Gold keep manual-selection off modc:ore_gold safe",
                "Tin keep moda off moda:ore_tin safe",
                "Tin keep moda off modb:ore_tin safe",
                "Tin keep moda off modb:ore_tin_end review",
                "Tin keep moda off modb:Ore_Tin_Mining review",
                "Tin keep moda off modb:ore_tin_nether review"
        ), describe(plan));
        // After planning, SmartOreManager reports the three review candidates.
        assertEquals(3, SmartOreManager.getSuppressionReviewCandidates().size());
    }

    @Test
    void savedDecisionsDropKeptFeaturesAndMakeApprovedOnesSafe() throws Exception {
        Path configFolder = gameFolder.resolve("config/smartoremanager");
        Files.createDirectories(configFolder);
        // KEEP_GENERATION drops the nether feature, APPROVE_SUPPRESSION makes the end feature
        // safe, and the Mining feature has no saved decision.
        Files.writeString(configFolder.resolve("suppression-review-decisions.properties"), """
                modb\\:ore_tin_nether=KEEP_GENERATION
                modb\\:ore_tin_end=APPROVE_SUPPRESSION
                """);

        List<PlannedOreGenerationChange> plan = OreGenerationSuppressionPlanner.createSuppressionPlan(groups, sources);

        assertEquals(List.of(
                "Gold keep manual-selection off modc:ore_gold safe",
                "Tin keep moda off moda:ore_tin safe",
                "Tin keep moda off modb:ore_tin safe",
                "Tin keep moda off modb:ore_tin_end safe",
                "Tin keep moda off modb:Ore_Tin_Mining review"
        ), describe(plan));
        // The count stays at three, so features already decided still count as candidates.
        assertEquals(3, SmartOreManager.getSuppressionReviewCandidates().size());
    }

    private static DetectedOreGenerationSource placed(String oreBlockId, String placedFeatureId) {
        return new DetectedOreGenerationSource(oreBlockId, "Placed Feature", placedFeatureId);
    }

    private static List<String> describe(List<PlannedOreGenerationChange> plan) {
        // Builds one line per change: material, kept mod, feature id, then safe or review.
        return plan.stream()
                .map(change -> change.materialName() + " keep " + change.preferredSourceModId()
                        + " off " + change.generationSourceId()
                        + (change.safeForAutomaticSuppression() ? " safe" : " review"))
                .toList();
    }
}
