// Stand-in for Minecraft 1.21.1, not the game's code: only what Smart Ore Manager calls, so that it runs here.
package net.minecraft.server.players;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public final class PlayerList {
    private final Map<UUID, ServerPlayer> players = new HashMap<>();

    public void placeNewPlayer(ServerPlayer player) {
        players.put(player.getUUID(), player);
    }

    /**
     * Null when no such player is online.
     */
    public ServerPlayer getPlayer(UUID playerId) {
        return players.get(playerId);
    }
}
