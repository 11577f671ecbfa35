/*
 * One detected ore block with its source mod and a recommendation that can be changed. The first
 * recommendation is kept separately so the current one can be reset to it and compared against it.
 * hasChanged compares by identity, which works because enum constants are single instances.
 */
package com.pelnebex.smartoremanager;

public final class DetectedOre {
    private final String displayName;
    private final String blockId;
    private final String sourceModId;
    private final OreRecommendation originalRecommendation;

    private OreRecommendation recommendation;

    public DetectedOre(
            String displayName,
            String blockId,
            String sourceModId,
            OreRecommendation recommendation
    ) {
        this.displayName = displayName;
        this.blockId = blockId;
        this.sourceModId = sourceModId;
        this.originalRecommendation = recommendation;
        this.recommendation = recommendation;
    }

    public String displayName() {
        return displayName;
    }

    public String blockId() {
        return blockId;
    }

    public String sourceModId() {
        return sourceModId;
    }

    public OreRecommendation recommendation() {
        return recommendation;
    }

    public OreRecommendation originalRecommendation() {
        return originalRecommendation;
    }

    public void setRecommendation(OreRecommendation recommendation) {
        // A null argument leaves the current recommendation in place, so this method cannot clear
        // it.
        if (recommendation == null) {
            return;
        }

        this.recommendation = recommendation;
    }

    public void cycleRecommendation() {
        // Each call moves KEEP to REVIEW, REVIEW to DISABLE and DISABLE back to KEEP, so three
        // calls return to the starting value.
        this.recommendation = switch (this.recommendation) {
            case KEEP -> OreRecommendation.REVIEW;
            case REVIEW -> OreRecommendation.DISABLE;
            case DISABLE -> OreRecommendation.KEEP;
        };
    }

    public void resetRecommendation() {
        this.recommendation = originalRecommendation;
    }

    public boolean hasChanged() {
        return recommendation != originalRecommendation;
    }
}
