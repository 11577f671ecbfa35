// Stand-in for Minecraft 1.21.1, not the game's code: only what Smart Ore Manager calls, so that it runs here.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;

public final class ServerChunkCache {
    private final Map<Long, LevelChunk> loadedChunks = new HashMap<>();
    private final ChunkGenerator generator = new ChunkGenerator();

    /**
     * Null for a chunk that is not loaded; this never loads one.
     */
    public LevelChunk getChunkNow(int chunkX, int chunkZ) {
        return loadedChunks.get(new ChunkPos(chunkX, chunkZ).toLong());
    }

    /**
     * Loads the chunk if it is not loaded yet.
     */
    public LevelChunk getChunk(int chunkX, int chunkZ) {
        return loadedChunks.computeIfAbsent(new ChunkPos(chunkX, chunkZ).toLong(), ignored -> new LevelChunk());
    }

    public ChunkGenerator getGenerator() {
        return generator;
    }
}
