/*
 * Checks how new ores are found. The first hub visit saves the current ore ids, sorted, as the
 * known baseline. A later start that brings an ore missing from that list counts it in the step-2
 * button label.
 */
package com.pelnebex.smartoremanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NewOreDetectionTest {
    @TempDir
    Path gameFolder;

    @Test
    void firstSetupSavesTheBaselineAndLaterOnesReportOresMissingFromIt() throws Exception {
        // Eight ore blocks exist in the default test game, and all of them become the baseline.
        TestGame.start(gameFolder).run("click Smart Ore Manager");
        assertEquals(
                List.of(
                        "metalworks:deepslate_tin_ore", "metalworks:tin_ore", "minecraft:coal_ore",
                        "minecraft:deepslate_iron_ore", "minecraft:gold_ore", "minecraft:iron_ore",
                        "minecraft:nether_gold_ore", "oreworks:tin_ore"
                ),
                TestGame.read(gameFolder, "known-ore-blocks.txt").lines().toList()
        );

        String hub = TestGame.start(gameFolder, TestGame.RUBY_MOD).run("click Smart Ore Manager");
        assertTrue(hub.contains("Button \"2. Add New Ores to Old Chunks (1)\""), hub);
        // Detection alone does not add the ruby ore to the file. It stays at eight until the new
        // ores are finished.
        assertEquals(8, TestGame.read(gameFolder, "known-ore-blocks.txt").lines().count());
    }
}
