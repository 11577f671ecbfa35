/*
 * Opens the hub on a first launch and checks the step-1 status, its reason and both link buttons.
 * With no new ores, the step-2 button is inactive. The review link opens the review screen, and
 * Close returns to the title screen.
 */
package com.pelnebex.smartoremanager;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HubScreenTest {
    @TempDir
    Path gameFolder;

    @Test
    void hubShowsReviewStatusAndLinksWithTheNewOreLinkInactiveWithoutNewOres() throws Exception {
        TestGame game = TestGame.start(gameFolder);
        String hub = game.run("click Smart Ore Manager");

        assertTrue(hub.contains("Step 1 is needed: Check your ore choices."), hub);
        assertTrue(hub.contains("Reason: First launch after installing Smart Ore Manager"), hub);
        assertTrue(hub.contains("Button \"1. Review Ore Choices\""), hub);
        assertTrue(hub.contains("Button \"2. No New Ores Need to Be Added\" at 93,186 240x20 (inactive)"), hub);
        // Clicking the inactive button does nothing, so the dump still shows the hub.
        assertTrue(game.run("click 2. No New").contains("== SmartOreManagerInfoScreen"));
        assertTrue(game.run("click 1. Review").contains("== OreReviewScreen"));
        assertTrue(game.run("esc", "click Smart Ore Manager", "click Close").contains("== TitleScreen"));
    }
}
