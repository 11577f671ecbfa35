/*
 * The three decisions a reviewer can make for a planned change, each with the label text returned
 * by getDisplayName.
 */
package com.pelnebex.smartoremanager;

public enum SuppressionReviewDecision {
    UNDECIDED("Not Chosen Yet"),
    APPROVE_SUPPRESSION("Turn Off the Other Ore"),
    KEEP_GENERATION("Keep Both Ores");

    private final String displayName;

    SuppressionReviewDecision(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
