// Stand-in for Minecraft 1.21.1, not the game's code: only what Smart Ore Manager calls, so that it runs here.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

/**
 * The main menu. The launcher's "world" command plays the part of its Singleplayer button.
 */
public final class TitleScreen extends Screen {
    public TitleScreen() {
        super(Component.literal("Minecraft"));
    }
}
