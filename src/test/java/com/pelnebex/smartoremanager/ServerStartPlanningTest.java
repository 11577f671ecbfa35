/*
 * Changes one review choice before starting a world, then opens the hub. The world start saves the
 * automatic preferred source for tin and a suppression target for the other mod's tin feature. The
 * hub then asks for a restart, and the review shows the counts of safe and pending suppression
 * choices.
 */
package com.pelnebex.smartoremanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerStartPlanningTest {
    @TempDir
    Path gameFolder;

    @Test
    void worldStartPlansSuppressionOfTheSharedTinAndAsksForRestartAfterChangedChoices() throws Exception {
        TestGame game = TestGame.start(gameFolder);
        // The row click changes the Coal Ore choice before the world starts.
        game.run("click Smart Ore Manager", "click 1. Review", "click 100 160", "esc", "world", "esc", "click Smart Ore Manager");

        assertEquals("Tin=metalworks\n", TestGame.read(gameFolder, "preferred-ore-sources.txt"));
        // Only oreworks' tin feature is switched off. Metalworks, the preferred source, keeps its
        // generation.
        assertEquals("oreworks:ore_tin\n", TestGame.read(gameFolder, "active-ore-suppression-targets.txt"));
        assertTrue(game.shown().contains("Your new ore choices are ready."), game.shown());
        assertTrue(game.shown().contains("Restart Minecraft before exploring new chunks."), game.shown());

        String review = game.run("click 1. Review");
        // One planned change is safe to apply at once, and one still waits for the player's
        // decision.
        assertTrue(review.contains("Safe choices: 1  |  Finished: 0  |  Still needs checking: 1"), review);
    }
}
