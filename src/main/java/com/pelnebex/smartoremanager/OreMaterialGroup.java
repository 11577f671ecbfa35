/*
 * Holds one material's ores together with two user-adjustable settings: the preferred source mod
 * and the automatic decision confidence. The ore list is fixed at construction, but the
 * `DetectedOre` objects are shared with the caller, so recommendation changes made here act on
 * them. An empty preferred mod means no preference. The setter accepts only mods present among the
 * ores, and cycling walks the sorted mod ids and then returns to none. The recommendation helpers
 * report either one shared value or a mixed state.
 */
package com.pelnebex.smartoremanager;

import java.util.List;

public final class OreMaterialGroup {

    private final String materialName;
    private final List<DetectedOre> ores;

    /**
     * An empty string means no preference; `hasPreferredSourceMod` tests for blank rather than
     * null.
     */
    private String preferredSourceModId = "";
    /**
     * Groups start at LOW, which the suppression planner treats as not eligible for automatic
     * plans.
     */
    private AutomaticDecisionConfidence automaticDecisionConfidence =
            AutomaticDecisionConfidence.LOW;

    public OreMaterialGroup(
            String materialName,
            List<DetectedOre> ores
    ) {
        this.materialName = materialName;
        // `List.copyOf` makes the list unmodifiable and rejects null elements; the ore objects
        // inside are not copied.
        this.ores = List.copyOf(ores);
    }

    public String materialName() {
        return materialName;
    }

    public List<DetectedOre> ores() {
        return ores;
    }

    public boolean hasMultipleSourceMods() {
        return sourceModCount() > 1;
    }

    public int sourceModCount() {
        return (int) ores.stream()
                .map(DetectedOre::sourceModId)
                .distinct()
                .count();
    }

    /**
     * The case-insensitive sorted order defines the sequence that `cyclePreferredSourceModId`
     * steps through.
     */
    public List<String> sourceModIds() {
        return ores.stream()
                .map(DetectedOre::sourceModId)
                .distinct()
                .sorted(String.CASE_INSENSITIVE_ORDER)
                .toList();
    }

    public int oreBlockCount() {
        return ores.size();
    }

    public AutomaticDecisionConfidence automaticDecisionConfidence() {
        return automaticDecisionConfidence;
    }

    public void setAutomaticDecisionConfidence(
            AutomaticDecisionConfidence confidence
    ) {
        // Null is ignored, so the previous confidence is kept.
        if (confidence == null) {
            return;
        }
        automaticDecisionConfidence = confidence;
    }

    public String preferredSourceModId() {
        return preferredSourceModId;
    }

    public boolean hasPreferredSourceMod() {
        return !preferredSourceModId.isBlank();
    }

    public void setPreferredSourceModId(final String sourceModId) {
        // Null or blank clears the preference.
        if (sourceModId == null || sourceModId.isBlank()) {
            preferredSourceModId = "";
            return;
        }

        // An id not found among this group's ores is ignored, and the current preference is left
        // unchanged.
        if (!sourceModIds().contains(sourceModId)) {
            return;
        }

        preferredSourceModId = sourceModId;
    }

    /**
     * Steps through the mods in order and then back to none. For example, with mods [a, b] it goes
     * "" → a → b → "".
     */
    public void cyclePreferredSourceModId() {
        final List<String> availableSourceMods = sourceModIds();

        if (availableSourceMods.isEmpty()) {
            preferredSourceModId = "";
            return;
        }

        if (preferredSourceModId.isBlank()) {
            preferredSourceModId = availableSourceMods.getFirst();
            return;
        }

        final int currentIndex = availableSourceMods.indexOf(preferredSourceModId);

        // An index below zero means the stored mod is no longer among the ores, so the preference
        // resets to none, the same as after the last mod.
        if (currentIndex < 0 || currentIndex >= availableSourceMods.size() - 1) {
            preferredSourceModId = "";
            return;
        }

        preferredSourceModId = availableSourceMods.get(currentIndex + 1);
    }

    public void cycleRecommendationForAllOres() {
        final OreRecommendation nextRecommendation;

        // A mixed group is unified to KEEP for every ore; otherwise the shared value advances KEEP
        // → REVIEW → DISABLE → KEEP.
        if (hasMixedRecommendations()) {
            nextRecommendation = OreRecommendation.KEEP;
        } else {
            final OreRecommendation currentRecommendation = getSharedRecommendation();

            nextRecommendation = switch (currentRecommendation) {
                case KEEP -> OreRecommendation.REVIEW;
                case REVIEW -> OreRecommendation.DISABLE;
                case DISABLE -> OreRecommendation.KEEP;
            };
        }

        for (final DetectedOre detectedOre : ores) {
            detectedOre.setRecommendation(nextRecommendation);
        }
    }

    /**
     * An empty group counts as not mixed.
     */
    public boolean hasMixedRecommendations() {
        if (ores.isEmpty()) {
            return false;
        }

        final OreRecommendation firstRecommendation = ores.getFirst().recommendation();

        return ores.stream()
                .anyMatch(detectedOre -> detectedOre.recommendation() != firstRecommendation);
    }

    /**
     * Returns null both for an empty group and for mixed recommendations, and callers treat null
     * as "Mixed".
     */
    public OreRecommendation getSharedRecommendation() {
        if (ores.isEmpty() || hasMixedRecommendations()) {
            return null;
        }

        return ores.getFirst().recommendation();
    }

    public String getRecommendationDisplayName() {
        final OreRecommendation sharedRecommendation = getSharedRecommendation();

        if (sharedRecommendation == null) {
            return "Mixed";
        }

        return sharedRecommendation.getDisplayName();
    }
}
