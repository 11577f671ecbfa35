/*
 * Groups detected ores into material groups by normalizing each block path. The namespace is
 * dropped, the path is lowercased, at most one of each known prefix and suffix is removed in a
 * fixed order, and the result is title-cased for display. Within a group, ores are sorted by
 * source mod and then display name. Groups are sorted by display name and returned as an
 * unmodifiable list.
 */
package com.pelnebex.smartoremanager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class OreMaterialGroupScanner {

    private OreMaterialGroupScanner() {
    }

    public static List<OreMaterialGroup> createMaterialGroups(
            final List<DetectedOre> detectedOres
    ) {
        // Group ore blocks by ore material name
        final Map<String, List<DetectedOre>> oresByMaterial = new LinkedHashMap<>();

        // The grouping key is the normalized material name, so ores from different mods with the
        // same material share one group.
        for (final DetectedOre detectedOre : detectedOres) {
            final String materialName = determineMaterialName(detectedOre);

            oresByMaterial.computeIfAbsent(
                    materialName,
                    key -> new ArrayList<>()
            ).add(detectedOre);
        }

        final List<OreMaterialGroup> materialGroups = new ArrayList<>();

        for (final Map.Entry<String, List<DetectedOre>> entry : oresByMaterial.entrySet()) {
            // A mutable copy is needed for sorting before the group takes its own immutable copy.
            final List<DetectedOre> groupedOres = new ArrayList<>(entry.getValue());

            groupedOres.sort(Comparator
                    .comparing(DetectedOre::sourceModId, String.CASE_INSENSITIVE_ORDER)
                    .thenComparing(DetectedOre::displayName, String.CASE_INSENSITIVE_ORDER));

            materialGroups.add(new OreMaterialGroup(
                    createDisplayName(entry.getKey()),
                    groupedOres
            ));
        }

        // This sort replaces the first-seen order of the map with case-insensitive display-name
        // order.
        materialGroups.sort(Comparator.comparing(
                OreMaterialGroup::materialName,
                String.CASE_INSENSITIVE_ORDER
        ));

        SmartOreManager.LOGGER.info(
                "Smart Ore Manager created {} ore material groups.",
                materialGroups.size()
        );

        return List.copyOf(materialGroups);
    }

    /**
     * Example: "minecraft:deepslate_iron_ore" → "deepslate_iron_ore" → "iron_ore" → "iron".
     * Prefixes are tried in the order deepslate_, nether_, end_, stone_, and each is removed at
     * most once.
     */
    private static String determineMaterialName(final DetectedOre detectedOre) {
        final String blockId = detectedOre.blockId();

        final int namespaceSeparatorIndex = blockId.indexOf(':');
        final String blockPath = namespaceSeparatorIndex >= 0
                ? blockId.substring(namespaceSeparatorIndex + 1)
                : blockId;

        String materialName = blockPath.toLowerCase(Locale.ROOT);

        materialName = removePrefix(materialName, "deepslate_");
        materialName = removePrefix(materialName, "nether_");
        materialName = removePrefix(materialName, "end_");
        materialName = removePrefix(materialName, "stone_");

        // "_ore" is tried before "_ores". A path ending in "_ores" does not end in "_ore", so it
        // falls through to the second check.
        materialName = removeSuffix(materialName, "_ore");
        materialName = removeSuffix(materialName, "_ores");

        // If stripping leaves nothing, the un-lowercased path with its namespace removed is used
        // as the key instead.
        if (materialName.isBlank()) {
            return blockPath;
        }

        return materialName;
    }

    private static String removePrefix(
            final String value,
            final String prefix
    ) {
        if (value.startsWith(prefix)) {
            return value.substring(prefix.length());
        }

        return value;
    }

    private static String removeSuffix(
            final String value,
            final String suffix
    ) {
        if (value.endsWith(suffix)) {
            return value.substring(0, value.length() - suffix.length());
        }

        return value;
    }

    /**
     * Example: "lapis_lazuli" → "Lapis Lazuli". Empty pieces from doubled or leading underscores
     * are skipped, so no extra spaces appear.
     */
    private static String createDisplayName(final String materialName) {
        final String[] words = materialName.split("_");
        final StringBuilder displayName = new StringBuilder();

        for (final String word : words) {
            if (word.isBlank()) {
                continue;
            }

            if (!displayName.isEmpty()) {
                displayName.append(' ');
            }

            // Only the first letter of each word is uppercased; the rest is kept as it is.
            displayName.append(Character.toUpperCase(word.charAt(0)));

            if (word.length() > 1) {
                displayName.append(word.substring(1));
            }
        }

        return displayName.toString();
    }
}
