// Stand-in for Minecraft 1.21.1, not the game's code: only what Smart Ore Manager calls, so that it runs here.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ChunkPos;

public final class ServerPlayer {
    private final ServerLevel level;
    private final UUID playerId;
    private final ChunkPos chunkPosition;

    public ServerPlayer(ServerLevel level, UUID playerId, ChunkPos chunkPosition) {
        this.level = level;
        this.playerId = playerId;
        this.chunkPosition = chunkPosition;
    }

    public ServerLevel serverLevel() {
        return level;
    }

    public ChunkPos chunkPosition() {
        return chunkPosition;
    }

    public UUID getUUID() {
        return playerId;
    }

    /**
     * The message reaches the player's chat, printed here as a chat line.
     */
    public void sendSystemMessage(Component message) {
        System.out.println("[CHAT] " + message.getString());
    }
}
