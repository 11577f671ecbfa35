// Stand-in for Minecraft 1.21.1, not the game's code: only what Smart Ore Manager calls, so that it runs here.
package net.minecraft.client;

import java.util.UUID;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.util.thread.BlockableEventLoop;

/**
 * The client: its window size, the open screen, and the world it plays in.
 */
public final class Minecraft extends BlockableEventLoop {
    private static Minecraft instance;

    public final Font font = new Font();
    public Screen screen;
    public LocalPlayer player;
    public ClientLevel level;

    private IntegratedServer singleplayerServer;
    private int width;
    private int height;

    public Minecraft(int width, int height) {
        this.width = width;
        this.height = height;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /**
     * Null shows the title screen when no world is loaded, and returns to the game in one.
     */
    public void setScreen(Screen newScreen) {
        if (newScreen == null && level == null) {
            newScreen = new TitleScreen();
        }

        screen = newScreen;

        if (newScreen != null) {
            newScreen.init(this, width, height);
        }
    }

    public void resizeDisplay(int newWidth, int newHeight) {
        width = newWidth;
        height = newHeight;

        if (screen != null) {
            screen.init(this, width, height);
        }
    }

    /**
     * Enters the world of the given singleplayer server, with no screen open.
     */
    public void doWorldLoad(IntegratedServer server, UUID playerId) {
        singleplayerServer = server;
        level = new ClientLevel();
        player = new LocalPlayer(playerId);
        setScreen(null);
    }

    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }
}
