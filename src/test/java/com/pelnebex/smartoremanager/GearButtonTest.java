/*
 * Checks the gear status button through the text dump of the shown screen: its label, position,
 * size, tooltip and texture. On the title screen at first launch it is 64x64 with the scan
 * texture. On the pause screen it is 40x40.
 */
package com.pelnebex.smartoremanager;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GearButtonTest {
    @TempDir
    Path gameFolder;

    @Test
    void titleAndPauseScreensShowTheGearThatOpensTheHub() throws Exception {
        TestGame game = TestGame.start(gameFolder);
        assertTrue(game.shown().contains(
                "GearStatusButton \"Smart Ore Manager: Review Required\" at 39,96 64x64"
                        + " tooltip \"Smart Ore Manager: Review Required\"\n"
                        + "texture smartoremanager:textures/gui/gear_scan.png at 39,96 64x64\n"
        ), game.shown());

        // The ruby mod makes an ore new. The tooltip then names newly added ores, while the label
        // still says review is required.
        game = TestGame.start(gameFolder, TestGame.RUBY_MOD);
        String pause = game.run("world", "esc");
        assertTrue(pause.contains(
                "GearStatusButton \"Smart Ore Manager: Review Required\" at 63,80 40x40"
                        + " tooltip \"Smart Ore Manager: Newly Added Ores Detected\"\n"
        ), pause);
        // The dump marks any texture that does not resolve as "missing texture", so the
        // pause-screen gear must find its image.
        assertFalse(pause.contains("missing texture"), pause);
        assertTrue(game.run("click Smart Ore Manager").contains("== SmartOreManagerInfoScreen"));
    }
}
