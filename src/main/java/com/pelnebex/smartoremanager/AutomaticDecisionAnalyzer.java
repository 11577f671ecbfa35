/*
 * Grades each ore material group as HIGH, MEDIUM or LOW confidence and stores the grade on the
 * group. A group with a single source mod is LOW. A group with several source mods is HIGH when
 * some material ore tag (path "ores/" followed by more text) is carried by ore blocks from at
 * least two of its mods, and MEDIUM otherwise. The one-argument overload passes no tags, so there
 * a multi-mod group can reach only MEDIUM. The count of each grade is logged, and so is every HIGH
 * group with its mods and blocks.
 */
package com.pelnebex.smartoremanager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AutomaticDecisionAnalyzer {
    private AutomaticDecisionAnalyzer() {
    }

    public static void analyzeMaterialGroups(List<OreMaterialGroup> materialGroups) {
        // With an empty tag list hasSharedMaterialOreTag finds no tag, so no group can be graded
        // HIGH.
        analyzeMaterialGroups(materialGroups, List.of());
    }

    public static void analyzeMaterialGroups(
            List<OreMaterialGroup> materialGroups,
            List<DetectedOreTag> detectedOreTags
    ) {
        int highConfidenceCount = 0;
        int mediumConfidenceCount = 0;
        int lowConfidenceCount = 0;

        for (OreMaterialGroup materialGroup : materialGroups) {
            AutomaticDecisionConfidence confidence =
                    determineConfidence(materialGroup, detectedOreTags);

            // The grade is stored on the group because AutomaticPreferredSourceChooser later
            // handles only HIGH groups.
            materialGroup.setAutomaticDecisionConfidence(confidence);

            switch (confidence) {
                case HIGH -> {
                    highConfidenceCount++;

                    // Block ids are sorted case-insensitively so the logged list has a stable
                    // order.
                    SmartOreManager.LOGGER.info(
                            "High-confidence duplicate material: {} | Source mods: {} | Ore blocks: {}",
                            materialGroup.materialName(),
                            String.join(", ", materialGroup.sourceModIds()),
                            materialGroup.ores().stream()
                                    .map(DetectedOre::blockId)
                                    .sorted(String.CASE_INSENSITIVE_ORDER)
                                    .toList()
                    );
                }

                case MEDIUM -> mediumConfidenceCount++;
                case LOW -> lowConfidenceCount++;
            }
        }

        SmartOreManager.LOGGER.info(
                "Automatic decision analysis completed: {} high confidence, {} medium confidence, {} low confidence.",
                highConfidenceCount,
                mediumConfidenceCount,
                lowConfidenceCount
        );

        SmartOreManager.LOGGER.info(
                "Automatic decision analyzer received {} ore-tag associations.",
                detectedOreTags.size()
        );
    }

    private static AutomaticDecisionConfidence determineConfidence(
            OreMaterialGroup materialGroup,
            List<DetectedOreTag> detectedOreTags
    ) {
        if (!materialGroup.hasMultipleSourceMods()) {
            return AutomaticDecisionConfidence.LOW;
        }

        if (hasSharedMaterialOreTag(materialGroup, detectedOreTags)) {
            return AutomaticDecisionConfidence.HIGH;
        }

        return AutomaticDecisionConfidence.MEDIUM;
    }

    private static boolean hasSharedMaterialOreTag(
            OreMaterialGroup materialGroup,
            List<DetectedOreTag> detectedOreTags
    ) {
        // The map holds only this group's ores, so tags on blocks outside the group get a null
        // lookup below and are skipped; if two ores share a block id, the last one put wins.
        Map<String, String> sourceModByOreBlockId = new HashMap<>();

        for (DetectedOre detectedOre : materialGroup.ores()) {
            sourceModByOreBlockId.put(
                    detectedOre.blockId(),
                    detectedOre.sourceModId()
            );
        }

        // Each material tag maps to the set of distinct mods whose ores carry it, so several ores
        // from one mod count as a single mod.
        Map<String, Set<String>> sourceModsByTag = new HashMap<>();

        for (DetectedOreTag detectedOreTag : detectedOreTags) {
            String sourceModId =
                    sourceModByOreBlockId.get(detectedOreTag.oreBlockId());

            if (sourceModId == null) {
                continue;
            }

            if (!isMaterialOreTag(detectedOreTag.tagId())) {
                continue;
            }

            sourceModsByTag
                    .computeIfAbsent(
                            detectedOreTag.tagId(),
                            ignored -> new HashSet<>()
                    )
                    .add(sourceModId);
        }

        // Example: if "c:ores/tin" is on tin ores from mods A and B, its set is {A, B} with size 2
        // and the group is HIGH; if only mod A's ores carry it, the size is 1 and that tag does
        // not count.
        return sourceModsByTag.values().stream()
                .anyMatch(sourceMods -> sourceMods.size() > 1);
    }

    private static boolean isMaterialOreTag(String tagId) {
        // The namespace is cut off, so "c:ores/tin" becomes "ores/tin"; an id without a colon is
        // used whole as the path.
        int namespaceSeparator = tagId.indexOf(':');

        String tagPath =
                namespaceSeparator >= 0
                        ? tagId.substring(namespaceSeparator + 1)
                        : tagId;

        // Something must follow the prefix, so the bare path "ores/" is rejected, and "ores" alone
        // already fails startsWith.
        return tagPath.startsWith("ores/")
                && tagPath.length() > "ores/".length();
    }
}
