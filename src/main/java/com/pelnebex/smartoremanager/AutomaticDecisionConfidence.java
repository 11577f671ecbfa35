/*
 * Three confidence grades, each with a display label and a flag saying whether automatic changes
 * are allowed; HIGH is the only one that allows them.
 */
package com.pelnebex.smartoremanager;

public enum AutomaticDecisionConfidence {
    HIGH("High", true),
    MEDIUM("Medium", false),
    LOW("Low", false);

    private final String displayName;
    private final boolean automaticChangesAllowed;

    AutomaticDecisionConfidence(String displayName, boolean automaticChangesAllowed) {
        this.displayName = displayName;
        this.automaticChangesAllowed = automaticChangesAllowed;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean automaticChangesAllowed() {
        return automaticChangesAllowed;
    }
}
