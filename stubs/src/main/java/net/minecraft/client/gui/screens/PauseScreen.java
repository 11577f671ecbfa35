// Stand-in for Minecraft 1.21.1, not the game's code: only what Smart Ore Manager calls, so that it runs here.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

/**
 * The game menu that Escape opens in a world; Escape again returns to the game.
 */
public final class PauseScreen extends Screen {
    public PauseScreen() {
        super(Component.literal("Game Menu"));
    }
}
