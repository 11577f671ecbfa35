// Stand-in for Minecraft 1.21.1, not the game's code: only what Smart Ore Manager calls, so that it runs here.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.biome.Biome;

/**
 * A level whose chunks all lie in one biome.
 */
public final class ServerLevel {
    private final MinecraftServer server;
    private final ResourceKey<ServerLevel> dimension;
    private final long seed;
    private final Holder<Biome> biome;
    private final ServerChunkCache chunkSource = new ServerChunkCache();

    public ServerLevel(MinecraftServer server, ResourceKey<ServerLevel> dimension, long seed, Holder<Biome> biome) {
        this.server = server;
        this.dimension = dimension;
        this.seed = seed;
        this.biome = biome;
    }

    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    public ResourceKey<ServerLevel> dimension() {
        return dimension;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public int getMinBuildHeight() {
        return -64;
    }

    public long getSeed() {
        return seed;
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        return biome;
    }
}
