/*
 * Checks the groups view of the review screen. Tin groups 3 ore blocks from 2 mods. A left click
 * changes the choice of every ore in the group. A right click moves the preferred source from
 * Automatic through each mod in the group. Saving writes one "material=mod" line.
 */
package com.pelnebex.smartoremanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OreGroupTest {
    @TempDir
    Path gameFolder;

    @Test
    void groupRowsCycleEveryOreOnLeftClickAndThePreferredModOnRightClick() throws Exception {
        TestGame game = TestGame.start(gameFolder);
        String groups = game.run("click Smart Ore Manager", "click 1. Review", "type tin", "click 1. View");
        assertTrue(groups.contains("3 ore blocks | 2 source mods | Keep | Source: Automatic | Confidence: Medium"), groups);

        // A single left click on the group row turns the whole group from Keep to Review.
        assertTrue(game.run("click 100 160").contains("3 ore blocks | 2 source mods | Review | Source: Automatic"));
        // Each right click selects the next mod. Two clicks go from metalworks to oreworks.
        assertTrue(game.run("click 100 160 right").contains("| Review | Source: metalworks |"));
        assertTrue(game.run("click 100 160 right").contains("| Review | Source: oreworks |"));

        String oreRows = game.run("click 1. View");
        // The ore rows show that the group click reached each metalworks ore. Long ids are cut
        // short with "...".
        assertTrue(oreRows.contains("text 351,157 #FFFF55 Review\ntext 222,157 #AAAAAA metalworks:deeps..."), oreRows);
        assertTrue(oreRows.contains("text 351,181 #FFFF55 Review\ntext 222,181 #AAAAAA metalworks:tin_o..."), oreRows);

        game.run("click 3. Save");
        // The file is keyed by the material name "Tin", not by any block id.
        assertEquals("Tin=oreworks\n", TestGame.read(gameFolder, "preferred-ore-sources.txt"));
    }
}
