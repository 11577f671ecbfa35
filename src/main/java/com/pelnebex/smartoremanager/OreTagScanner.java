/*
 * Lists every tag attached to each detected ore block as (block id, tag id) pairs. It collects the
 * detected ores' block ids into a set, walks the block registry, keeps blocks whose registry key
 * string is in that set, and adds one pair per tag on the block's built-in holder. Detected ids
 * with no registered block produce no pairs. The pairs are sorted and returned as an unmodifiable
 * list.
 */
package com.pelnebex.smartoremanager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class OreTagScanner {

    private OreTagScanner() {
    }

    public static List<DetectedOreTag> scanOreTags(List<DetectedOre> detectedOres) {

        // A set gives a constant-time membership check for each registry block.
        Set<String> detectedOreBlockIds = detectedOres.stream()
                .map(DetectedOre::blockId)
                .collect(Collectors.toSet());

        List<DetectedOreTag> detectedTags = new ArrayList<>();

        for (Block block : BuiltInRegistries.BLOCK) {

            ResourceLocation blockId = BuiltInRegistries.BLOCK.getKey(block);

            if (blockId == null || !detectedOreBlockIds.contains(blockId.toString())) {
                continue;
            }

            block.builtInRegistryHolder()
                    .tags()
                    .forEach(tagKey -> {
                        detectedTags.add(
                                new DetectedOreTag(
                                        blockId.toString(),
                                        tagKey.location().toString()
                                )
                        );
                    });
        }

        // Sorts by block id, then by tag id, both ignoring case, so each block's tags sit together
        // in a stable order.
        detectedTags.sort(
                Comparator
                        .comparing(DetectedOreTag::oreBlockId, String.CASE_INSENSITIVE_ORDER)
                        .thenComparing(DetectedOreTag::tagId, String.CASE_INSENSITIVE_ORDER)
        );

        SmartOreManager.LOGGER.info(
                "Smart Ore Manager detected {} ore-tag associations.",
                detectedTags.size()
        );

        return List.copyOf(detectedTags);
    }
}
