/*
 * Pairs one planned ore generation change with a reviewer's decision that can be changed. The
 * decision is never null: a null starting value becomes UNDECIDED and a null passed to setDecision
 * is ignored.
 */
package com.pelnebex.smartoremanager;

public final class SuppressionReviewChoice {
    private final PlannedOreGenerationChange plannedChange;

    private SuppressionReviewDecision decision;

    public SuppressionReviewChoice(PlannedOreGenerationChange plannedChange) {
        this(plannedChange, SuppressionReviewDecision.UNDECIDED);
    }

    public SuppressionReviewChoice(
            PlannedOreGenerationChange plannedChange,
            SuppressionReviewDecision startingDecision
    ) {
        this.plannedChange = plannedChange;
        this.decision = startingDecision == null
                ? SuppressionReviewDecision.UNDECIDED
                : startingDecision;
    }

    public PlannedOreGenerationChange plannedChange() {
        return plannedChange;
    }

    public SuppressionReviewDecision decision() {
        return decision;
    }

    public void setDecision(SuppressionReviewDecision decision) {
        if (decision == null) {
            return;
        }

        this.decision = decision;
    }

    /**
     * Steps through the three decisions in a loop: UNDECIDED, APPROVE_SUPPRESSION,
     * KEEP_GENERATION, and back to UNDECIDED. Because the switch has no default, adding a constant
     * to the enum stops this from compiling until it is handled here.
     */
    public void cycleDecision() {
        this.decision = switch (decision) {
            case UNDECIDED -> SuppressionReviewDecision.APPROVE_SUPPRESSION;
            case APPROVE_SUPPRESSION -> SuppressionReviewDecision.KEEP_GENERATION;
            case KEEP_GENERATION -> SuppressionReviewDecision.UNDECIDED;
        };
    }
}
