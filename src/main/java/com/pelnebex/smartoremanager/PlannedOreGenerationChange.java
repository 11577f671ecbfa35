/*
 * Holds one planned ore-generation change as immutable values, including whether it is flagged
 * safe for automatic suppression.
 */
package com.pelnebex.smartoremanager;

public record PlannedOreGenerationChange(
        String materialName,
        String preferredSourceModId,
        String disabledSourceModId,
        String oreBlockId,
        String generationSourceType,
        String generationSourceId,
        boolean safeForAutomaticSuppression
) {
}
