/*
 * Finds likely ore blocks by testing each registered block's id path for an "ore" word bounded by
 * underscores. Matches are returned as DetectedOre entries with a readable name, the full id and
 * the namespace, each starting as KEEP, in an unmodifiable list sorted by name.
 */
package com.pelnebex.smartoremanager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class OreBlockScanner {
    private OreBlockScanner() {
    }

    public static List<DetectedOre> scanOreBlocks() {
        List<DetectedOre> detectedOres = new ArrayList<>();

        for (Block block : BuiltInRegistries.BLOCK) {
            ResourceLocation blockId = BuiltInRegistries.BLOCK.getKey(block);

            if (blockId == null) {
                continue;
            }

            if (!looksLikeOreBlock(blockId)) {
                continue;
            }

            String displayName = createDisplayName(blockId.getPath());

            detectedOres.add(new DetectedOre(
                    displayName,
                    blockId.toString(),
                    blockId.getNamespace(),
                    OreRecommendation.KEEP
            ));
        }

        // Sorted by display name ignoring case, then returned through List.copyOf, which gives an
        // unmodifiable list.
        detectedOres.sort(Comparator.comparing(
                DetectedOre::displayName,
                String.CASE_INSENSITIVE_ORDER
        ));

        SmartOreManager.LOGGER.info(
                "Smart Ore Manager detected {} possible ore blocks.",
                detectedOres.size()
        );

        return List.copyOf(detectedOres);
    }

    private static boolean looksLikeOreBlock(ResourceLocation blockId) {
        String path = blockId.getPath().toLowerCase(Locale.ROOT);

        // Lower-cases the path and needs "ore" bounded by underscores or the path ends:
        // "deepslate_iron_ore", "ore_cluster" and "nether_ore_block" pass, while "core_block" and
        // "oreo" do not.
        return path.equals("ore")
                || path.startsWith("ore_")
                || path.endsWith("_ore")
                || path.contains("_ore_")
                || path.endsWith("_ores");
    }

    private static String createDisplayName(String path) {
        // Capitalizes the first letter of each underscore-separated word and joins with spaces;
        // empty pieces from doubled or leading underscores are skipped, so "deepslate__iron_ore"
        // becomes "Deepslate Iron Ore".
        String[] words = path.split("_");
        StringBuilder displayName = new StringBuilder();

        for (String word : words) {
            if (word.isBlank()) {
                continue;
            }

            if (!displayName.isEmpty()) {
                displayName.append(' ');
            }

            displayName.append(
                    Character.toUpperCase(word.charAt(0))
            );

            if (word.length() > 1) {
                displayName.append(word.substring(1));
            }
        }

        return displayName.toString();
    }
}
