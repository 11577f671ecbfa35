/*
 * Drives the option that adds new ores to old chunks through the screens. Each processed chunk
 * gets a key in a per-world file, so a second run skips it. Ores set to disabled in the review
 * produce no placement and no file. startWorldWithNewRubyOre first saves a baseline without the
 * ruby mod, then restarts with it and enters the world.
 */
package com.pelnebex.smartoremanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NewOreGenerationTest {
    @TempDir
    Path gameFolder;

    @Test
    void newOresArePlacedInTheLoadedChunksAroundThePlayerOnce() throws Exception {
        TestGame game = startWorldWithNewRubyOre();
        game.run("esc", "click Smart Ore Manager", "click 2. Add", "click 1. Area", "click 2. Review");

        String added = game.run("click 1. Add");
        // The first run handles 9 chunks and makes 9 placements.
        assertTrue(added.contains(
                "[CHAT] Smart Ore Manager: 9 chunk(s) processed, 0 already handled, 0 unloaded; 9 successful ore placement(s).\n"
        ), added);
        assertTrue(added.contains("Ore check finished. See the result in chat."), added);

        List<String> processed = Files.readAllLines(
                gameFolder.resolve("saves/world/smartoremanager/processed-new-ore-chunks.txt")
        );
        assertEquals(9, processed.size());
        // A key begins with the dimension id and the chunk x and z, joined by "|". More fields
        // follow.
        assertTrue(processed.getFirst().startsWith("minecraft:overworld|-1|-1|"), processed.getFirst());

        // In the second pass the counts cover 25 chunks: the 9 already recorded and 16 others that
        // are not loaded. Nothing is placed.
        String again = game.run("click Back", "click 1. Area", "click 2. Review", "click 1. Add");
        assertTrue(again.contains(
                "[CHAT] Smart Ore Manager: 0 chunk(s) processed, 9 already handled, 16 unloaded; 0 successful ore placement(s).\n"
        ), again);
    }

    @Test
    void featuresOfDisabledNewOresAreNotPlaced() throws Exception {
        TestGame game = startWorldWithNewRubyOre();
        // After filtering to ruby, two clicks on the only row move it from Keep past Review to the
        // disabled choice this test relies on. Esc leaves the review.
        game.run("esc", "click Smart Ore Manager", "click 1. Review", "type ruby", "click 100 160", "click 100 160", "esc");

        String added = game.run("esc", "click Smart Ore Manager", "click 2. Add", "click 2. Review", "click 1. Add");
        assertTrue(added.contains(
                "[CHAT] Smart Ore Manager could not find an enabled placed feature for the newly added ores.\n"
        ), added);
        // With no feature to place, the processed-chunks file is never created.
        assertFalse(Files.exists(gameFolder.resolve("saves/world/smartoremanager/processed-new-ore-chunks.txt")));
    }

    private TestGame startWorldWithNewRubyOre() throws Exception {
        // The baseline start runs without the ruby mod, so the second start sees gemworks:ruby_ore
        // as new.
        TestGame.start(gameFolder);
        TestGame game = TestGame.start(gameFolder, TestGame.RUBY_MOD);
        game.run("world");
        return game;
    }
}
