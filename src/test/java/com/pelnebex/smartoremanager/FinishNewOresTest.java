/*
 * Walks the flow that finishes new ores. A launch without the ruby mod saves the baseline, and a
 * launch with it makes the ruby ore new. Finishing from the confirmation screen then saves that
 * ore as known. Go Back must return to the confirmation screen without finishing, and a later
 * launch must report no new ores.
 */
package com.pelnebex.smartoremanager;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FinishNewOresTest {
    @TempDir
    Path gameFolder;

    @Test
    void finishingSavesTheCurrentOresAsKnownSoTheyAreNoLongerNew() throws Exception {
        // This start saves the known-ore baseline, so at the next start only gemworks:ruby_ore
        // counts as new.
        TestGame.start(gameFolder);
        TestGame game = TestGame.start(gameFolder, TestGame.RUBY_MOD);
        String confirm = game.run(
                "world", "esc", "click Smart Ore Manager", "click 2. Add", "click 2. Review", "click 2. I Am Done"
        );
        assertTrue(confirm.contains("You are finishing 1 new ore block."), confirm);
        assertTrue(game.run("click Go Back").contains("== NewOreGenerationConfirmationScreen"));

        String hub = game.run("click 2. I Am Done", "click Finish");
        assertTrue(hub.contains("Button \"2. No New Ores Need to Be Added\""), hub);
        assertTrue(TestGame.read(gameFolder, "known-ore-blocks.txt").contains("gemworks:ruby_ore\n"));

        // A fresh start in the same folder proves the finished state comes from the saved
        // known-ore file and not from screen state.
        String nextHub = TestGame.start(gameFolder, TestGame.RUBY_MOD).run("click Smart Ore Manager");
        assertTrue(nextHub.contains("Button \"2. No New Ores Need to Be Added\""), nextHub);
    }
}
