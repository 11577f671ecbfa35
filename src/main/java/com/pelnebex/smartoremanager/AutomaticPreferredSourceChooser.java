/*
 * Picks a preferred source mod for each HIGH-confidence material group that has none yet, and
 * stores it on the group. Candidates are ordered in three steps: non-fallback mods before fallback
 * mods, then mods with more of the group's ore blocks first, then mod id case-insensitively. The
 * first candidate in that order is chosen. A group that already has a preferred source keeps it,
 * and the number of new choices is logged.
 */
package com.pelnebex.smartoremanager;

import java.util.Comparator;
import java.util.List;
import java.util.Set;

public final class AutomaticPreferredSourceChooser {
    // Source mods that are only preferred when no other source is available.
    private static final Set<String> FALLBACK_SOURCE_MOD_IDS =
            Set.of("alltheores");

    private AutomaticPreferredSourceChooser() {
    }

    public static void choosePreferredSources(List<OreMaterialGroup> materialGroups) {
        int selectedSourceCount = 0;

        for (OreMaterialGroup materialGroup : materialGroups) {
            if (materialGroup.automaticDecisionConfidence()
                    != AutomaticDecisionConfidence.HIGH) {
                continue;
            }

            if (materialGroup.hasPreferredSourceMod()) {
                continue;
            }

            String preferredSourceModId =
                    choosePreferredSourceModId(materialGroup);

            // An empty string comes back only when the group lists no source mods; such a group is
            // skipped and keeps no preferred source.
            if (preferredSourceModId.isBlank()) {
                continue;
            }

            materialGroup.setPreferredSourceModId(preferredSourceModId);
            selectedSourceCount++;

            SmartOreManager.LOGGER.info(
                    "Automatic preferred source selected: {} -> {}",
                    materialGroup.materialName(),
                    preferredSourceModId
            );
        }

        SmartOreManager.LOGGER.info(
                "Automatic preferred-source selection completed with {} choices.",
                selectedSourceCount
        );
    }

    private static String choosePreferredSourceModId(OreMaterialGroup materialGroup) {
        // Example: alltheores with 3 ores, modA with 1 and modB with 1 give keys (1, -3), (0, -1)
        // and (0, -1); modA and modB tie on the first two keys and "modA" sorts first, so modA
        // wins even though alltheores has more ores.
        Comparator<String> sourceComparator =
                Comparator.comparingInt(
                                AutomaticPreferredSourceChooser::getFallbackPriority
                        )
                        .thenComparing(
                                Comparator.comparingInt(
                                        (String sourceModId) ->
                                                countOreBlocksFromSource(
                                                        materialGroup,
                                                        sourceModId
                                                )
                                )
                                        .reversed()
                        )
                        .thenComparing(String.CASE_INSENSITIVE_ORDER);

        return materialGroup.sourceModIds().stream()
                .sorted(sourceComparator)
                .findFirst()
                .orElse("");
    }

    /**
     * A lower number sorts first, so a listed fallback mod is chosen only when no other mod is a
     * candidate.
     */
    private static int getFallbackPriority(String sourceModId) {
        if (FALLBACK_SOURCE_MOD_IDS.contains(sourceModId)) {
            return 1;
        }

        return 0;
    }

    private static int countOreBlocksFromSource(
            OreMaterialGroup materialGroup,
            String sourceModId
    ) {
        // The count is recomputed by scanning the group's ores on every comparison the sort makes.
        return (int) materialGroup.ores().stream()
                .filter(detectedOre -> detectedOre.sourceModId().equals(sourceModId))
                .count();
    }
}
