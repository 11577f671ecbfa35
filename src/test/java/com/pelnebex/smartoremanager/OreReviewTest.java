/*
 * Covers the per-ore review screen. Saving writes the choices and approves the current
 * fingerprint, so the next launch shows the OK gear. The list narrows through a text search, a mod
 * filter, a choice filter and a changed-only view, and an undo action works with them. The list
 * scrolls with the wheel and by dragging the scroll bar.
 */
package com.pelnebex.smartoremanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OreReviewTest {
    @TempDir
    Path gameFolder;

    @Test
    void savingWritesTheChoicesAndApprovesTheModListForTheNextLaunch() throws Exception {
        TestGame game = TestGame.start(gameFolder);
        String review = game.run("click Smart Ore Manager", "click 1. Review", "click 100 160");
        // Clicking the first row, Coal Ore, changes its choice to Review in yellow.
        assertTrue(review.contains("text 351,157 #FFFF55 Review\n"), review);
        // A cyan asterisk marks the row as changed from its saved choice.
        assertTrue(review.contains("text 22,157 #55FFFF *\n"), review);

        game.run("click 3. Save");
        assertTrue(TestGame.read(gameFolder, "ore-recommendations.txt").contains("minecraft:coal_ore=REVIEW"));
        // The approval file may have a trailing newline, so it is stripped before comparing it
        // with the fingerprint.
        assertEquals(
                TestGame.read(gameFolder, "mod-list-fingerprint.txt"),
                TestGame.read(gameFolder, "approved-mod-list-fingerprint.txt").strip()
        );
        assertTrue(gameFolder.resolve("config/smartoremanager/preferred-ore-sources.txt").toFile().exists());

        // A fresh start in the same folder proves that the approval was saved.
        String title = TestGame.start(gameFolder).shown();
        assertTrue(title.contains("texture smartoremanager:textures/gui/gear_ok.png"), title);
        assertTrue(TestGame.read(gameFolder, "reports/latest-installed-mod-report.txt")
                .contains("Review reason: Current installed mod list has been approved"));
    }

    @Test
    void searchModChoiceAndChangedFiltersNarrowTheList() throws Exception {
        TestGame game = TestGame.start(gameFolder);
        game.run("click Smart Ore Manager", "click 1. Review");

        // The upper-case search still finds the three tin ores, so the match ignores case.
        assertTrue(game.run("type TIN").contains("Showing 3 of 8 ore blocks"));
        // The first mod choice leaves 2 of the 3 tin ores.
        assertTrue(game.run("click Mod:").contains("Showing 2 of 8 ore blocks"));
        // The first choice value keeps both rows. The next click picks a value that matches
        // neither.
        assertTrue(game.run("click Choice:").contains("Showing 2 of 8 ore blocks"));
        assertTrue(game.run("click Choice:").contains("No ores match these search choices."));
        // Two more clicks bring back a choice value that shows both rows. The row click then
        // changes one ore for the changed-only view.
        assertTrue(game.run("click Choice:", "click Choice:", "click 100 160").contains("Showing 2 of 8 ore blocks"));

        // Only Deepslate Tin Ore, the ore just clicked, differs from its saved choice.
        String changed = game.run("click Show:");
        assertTrue(changed.contains("Showing 1 of 8 ore blocks"), changed);
        assertTrue(changed.contains("Deepslate Tin Ore"), changed);
        // Undo restores that ore's choice, so the changed-only view becomes empty.
        assertTrue(game.run("click Undo").contains("No changed ores match these search choices."));
    }

    @Test
    void wheelAndScrollBarMoveTheList() throws Exception {
        TestGame game = TestGame.start(gameFolder);
        String top = game.run("click Smart Ore Manager", "click 1. Review");
        assertTrue(top.contains("text 30,157 #FFFFFF Coal Ore\n"), top);

        // One wheel step down at x 200 moves Deepslate Iron Ore into the top row and scrolls Coal
        // Ore out of view.
        String scrolled = game.run("scroll 200 170 -1");
        assertTrue(scrolled.contains("text 30,157 #FFFFFF Deepslate Iron Ore\n"), scrolled);
        assertFalse(scrolled.contains("Coal Ore"), scrolled);

        // Dragging the bar at x 402 down 50 pixels scrolls further, so the list now shows
        // oreworks:tin_ore.
        String dragged = game.run("drag 402 155 402 205");
        assertTrue(dragged.contains("oreworks:tin_ore"), dragged);
        assertFalse(dragged.contains("Deepslate Iron Ore"), dragged);
    }
}
