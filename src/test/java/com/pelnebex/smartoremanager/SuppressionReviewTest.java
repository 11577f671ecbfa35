/*
 * Runs the step-2 check of special features in the full game. It shows one pending choice, records
 * a choice that survives a window resize, and saves it with the colon escaped. At the next world
 * start the approved feature is added to the suppression targets.
 */
package com.pelnebex.smartoremanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SuppressionReviewTest {
    @TempDir
    Path gameFolder;

    @Test
    void aSavedDecisionUpdatesTheCountAndIsAppliedAtTheNextServerStart() throws Exception {
        TestGame game = TestGame.start(gameFolder);
        String review = game.run("world", "esc", "click Smart Ore Manager", "click 1. Review");
        assertTrue(review.contains("Button \"2. Check Choices: 1\""), review);

        String special = game.run("click 2. Check");
        assertTrue(special.contains("Keep ore from: metalworks\n"), special);
        assertTrue(special.contains("Other ore from: oreworks\n"), special);
        assertTrue(special.contains("Your choice: Not Chosen Yet\n"), special);
        // The click at x 100, y 80 picks the option that turns off the other mod's ore.
        assertTrue(game.run("click 100 80").contains("Your choice: Turn Off the Other Ore\n"));
        // Resizing rebuilds the screen, and the choice that has not been saved yet must survive
        // it.
        assertTrue(game.run("size 427 300").contains("Your choice: Turn Off the Other Ore\n"));

        String back = game.run("click Save Step 2");
        assertTrue(back.contains("Button \"2. Choices Done\""), back);
        // The saved decision moves the single pending feature from still-needs-checking to
        // finished.
        assertTrue(back.contains("Finished: 1  |  Still needs checking: 0"), back);
        assertTrue(TestGame.read(gameFolder, "suppression-review-decisions.properties")
                .contains("oreworks\\:ore_tin_nether=APPROVE_SUPPRESSION"));

        // A fresh launch in the same folder starts a world. The targets written there now include
        // oreworks:ore_tin_nether, next to the plain tin feature.
        TestGame.start(gameFolder).run("world");
        assertEquals(
                "oreworks:ore_tin\noreworks:ore_tin_nether\n",
                TestGame.read(gameFolder, "active-ore-suppression-targets.txt")
        );
    }
}
