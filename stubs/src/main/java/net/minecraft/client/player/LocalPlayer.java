// Stand-in for Minecraft 1.21.1, not the game's code: only what Smart Ore Manager calls, so that it runs here.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;

public final class LocalPlayer {
    private final UUID playerId;

    public LocalPlayer(UUID playerId) {
        this.playerId = playerId;
    }

    public UUID getUUID() {
        return playerId;
    }

    /**
     * Printed as a chat line.
     */
    public void displayClientMessage(Component message, boolean actionBar) {
        System.out.println("[CHAT] " + message.getString());
    }
}
