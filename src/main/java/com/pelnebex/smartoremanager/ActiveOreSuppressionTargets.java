/*
 * Holds the static set of placed-feature ids that the biome modifier removes. The set is filled
 * either from a final list of planned changes or from saved ids. Both paths go through
 * replaceTargets, which drops nulls and blank entries, strips whitespace, and replaces the whole
 * set with a new immutable copy instead of editing it in place.
 */
package com.pelnebex.smartoremanager;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ActiveOreSuppressionTargets {
    private static Set<String> generationSourceIds = Set.of();

    private ActiveOreSuppressionTargets() {
    }

    public static void replaceFromPlans(
            List<PlannedOreGenerationChange> plannedChanges
    ) {
        Set<String> updatedTargets = new LinkedHashSet<>();

        for (PlannedOreGenerationChange plannedChange : plannedChanges) {
            // A plan becomes a target only if it is marked safe for automatic suppression and its
            // source type text is exactly "Placed Feature".
            if (!plannedChange.safeForAutomaticSuppression()) {
                continue;
            }

            if (!plannedChange.generationSourceType().equals("Placed Feature")) {
                continue;
            }

            updatedTargets.add(plannedChange.generationSourceId());
        }

        replaceTargets(updatedTargets);

        SmartOreManager.LOGGER.info(
                "Stored {} active ore-suppression targets from the final plan.",
                generationSourceIds.size()
        );
    }

    public static void replaceFromSavedTargets(
            Set<String> savedGenerationSourceIds
    ) {
        replaceTargets(savedGenerationSourceIds);

        SmartOreManager.LOGGER.info(
                "Stored {} early active ore-suppression targets from saved data.",
                generationSourceIds.size()
        );
    }

    private static void replaceTargets(
            Set<String> updatedTargets
    ) {
        Set<String> cleanedTargets = new LinkedHashSet<>();

        // After stripping, " a:b " and "a:b" become one entry, because the set drops the
        // duplicate.
        for (String generationSourceId : updatedTargets) {
            if (generationSourceId == null) {
                continue;
            }

            String cleanedId = generationSourceId.strip();

            if (cleanedId.isBlank()) {
                continue;
            }

            cleanedTargets.add(cleanedId);
        }

        generationSourceIds = Set.copyOf(cleanedTargets);
    }

    public static boolean contains(String generationSourceId) {
        return generationSourceIds.contains(generationSourceId);
    }

    public static Set<String> getGenerationSourceIds() {
        // The returned set is the immutable copy itself, so callers cannot change the targets
        // through it.
        return generationSourceIds;
    }

    public static int size() {
        return generationSourceIds.size();
    }
}
