/*
 * Unit tests for the ore rules, calling the scanners directly. They cover which block ids count as
 * ores, their display names, grouping by material, confidence from shared ore tags, and the
 * automatic choice of a preferred source. The static ore helper is also imported by other test
 * classes.
 */
package com.pelnebex.smartoremanager;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.Test;

class OreRulesTest {
    @Test
    void oreIdsAreThoseWithAWholeOreWordAndTheirMaterialDropsStonePrefixesAndOreSuffixes() {
        // core, orebody and stone are registered to show that a block id needs "ore" as a whole
        // word. A word merely containing it is not enough.
        Stream.of(
                "a:core", "a:orebody", "a:stone", "a:ore", "a:ore_cluster", "a:raw_ore_block",
                "a:deepslate_iron_ore", "b:iron_ores", "minecraft:nether_gold_ore", "minecraft:end_stone_gold_ore"
        ).forEach(id -> BuiltInRegistries.BLOCK.register(ResourceLocation.tryParse(id), new Block()));

        List<DetectedOre> ores = OreBlockScanner.scanOreBlocks();
        // Names turn underscores into spaces and capitalise each word, and the list is sorted by
        // name.
        assertEquals(
                List.of("Deepslate Iron Ore", "End Stone Gold Ore", "Iron Ores", "Nether Gold Ore", "Ore", "Ore Cluster", "Raw Ore Block"),
                ores.stream().map(DetectedOre::displayName).toList()
        );
        // Dropping the stone prefixes and ore suffixes puts deepslate_iron_ore with iron_ores
        // under Iron, and both nether and end stone gold under Gold. An id with no material left
        // keeps its full name as its own group.
        assertEquals(
                Map.of("Gold", 2, "Iron", 2, "Ore", 1, "Ore Cluster", 1, "Raw Ore Block", 1),
                groupSizes(OreMaterialGroupScanner.createMaterialGroups(ores))
        );
    }

    @Test
    void confidenceIsHighOnlyWhenTwoModsShareAMaterialOreTag() {
        // Groups come back sorted by material: Copper, Iron, Tin.
        List<OreMaterialGroup> groups = OreMaterialGroupScanner.createMaterialGroups(List.of(
                ore("moda:tin_ore"), ore("modb:tin_ore"),
                ore("moda:copper_ore"), ore("modb:copper_ore"),
                ore("moda:iron_ore"), ore("moda:deepslate_iron_ore")
        ));
        // Tin: both mods share c:ores/tin. Copper: the mods share only the plain c:ores tag, and
        // only moda has c:ores/copper. Iron: both blocks come from moda.
        AutomaticDecisionAnalyzer.analyzeMaterialGroups(groups, List.of(
                new DetectedOreTag("moda:tin_ore", "c:ores/tin"),
                new DetectedOreTag("modb:tin_ore", "c:ores/tin"),
                new DetectedOreTag("moda:copper_ore", "c:ores"),
                new DetectedOreTag("modb:copper_ore", "c:ores"),
                new DetectedOreTag("moda:copper_ore", "c:ores/copper"),
                new DetectedOreTag("moda:iron_ore", "c:ores/iron"),
                new DetectedOreTag("moda:deepslate_iron_ore", "c:ores/iron")
        ));

        // Traced from the tags: Copper is MEDIUM, Iron with one mod is LOW, and Tin with a shared
        // material tag is HIGH.
        assertEquals(
                List.of(AutomaticDecisionConfidence.MEDIUM, AutomaticDecisionConfidence.LOW, AutomaticDecisionConfidence.HIGH),
                groups.stream().map(OreMaterialGroup::automaticDecisionConfidence).toList()
        );
    }

    @Test
    void automaticSourceAvoidsTheFallbackModThenTakesMostBlocksThenNameAndKeepsAChoice() {
        // Sorted into Copper, Silver, Tin and Zinc. alltheores has a block in each group.
        List<OreMaterialGroup> groups = OreMaterialGroupScanner.createMaterialGroups(List.of(
                ore("alltheores:copper_ore"), ore("moda:copper_ore"),
                ore("alltheores:silver_ore"), ore("moda:silver_ore"),
                ore("alltheores:tin_ore"), ore("alltheores:deepslate_tin_ore"), ore("modb:tin_ore"), ore("moda:tin_ore"),
                ore("alltheores:zinc_ore"), ore("moda:zinc_ore"), ore("modb:zinc_ore"), ore("modb:deepslate_zinc_ore")
        ));
        groups.forEach(group -> group.setAutomaticDecisionConfidence(AutomaticDecisionConfidence.HIGH));
        // Copper drops to MEDIUM confidence, which is too low for an automatic choice.
        groups.getFirst().setAutomaticDecisionConfidence(AutomaticDecisionConfidence.MEDIUM);
        // Silver starts with a choice already made.
        groups.get(1).setPreferredSourceModId("alltheores");

        AutomaticPreferredSourceChooser.choosePreferredSources(groups);

        // Copper gets no choice, and Silver keeps alltheores. In Tin, alltheores has two blocks
        // but is passed over, and moda wins the one-to-one tie with modb by name. In Zinc, modb
        // has two blocks against moda's one.
        assertEquals(
                List.of("Copper=", "Silver=alltheores", "Tin=moda", "Zinc=modb"),
                groups.stream().map(group -> group.materialName() + "=" + group.preferredSourceModId()).toList()
        );
    }

    static DetectedOre ore(String blockId) {
        // The mod id is the text before the colon. An id without a colon makes substring throw.
        return new DetectedOre(blockId, blockId, blockId.substring(0, blockId.indexOf(':')), OreRecommendation.KEEP);
    }

    private static Map<String, Integer> groupSizes(List<OreMaterialGroup> groups) {
        // toMap throws on a repeated key, so every group must have a distinct material name.
        return groups.stream().collect(Collectors.toMap(OreMaterialGroup::materialName, OreMaterialGroup::oreBlockCount));
    }
}
