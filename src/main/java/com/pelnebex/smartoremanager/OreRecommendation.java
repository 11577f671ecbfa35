/*
 * Lists the three recommendations an ore can get, each with a display name separate from its saved
 * constant name.
 */
package com.pelnebex.smartoremanager;

public enum OreRecommendation {

    KEEP("Keep"),
    REVIEW("Review"),
    DISABLE("Disable");

    private final String displayName;

    OreRecommendation(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
