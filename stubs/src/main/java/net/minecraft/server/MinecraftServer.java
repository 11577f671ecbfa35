// Stand-in for Minecraft 1.21.1, not the game's code: only what Smart Ore Manager calls, so that it runs here.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.util.thread.BlockableEventLoop;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.storage.LevelResource;

/**
 * A server with one level, the overworld.
 */
public class MinecraftServer extends BlockableEventLoop {
    private final RegistryAccess registryAccess;
    private final Path worldFolder;
    private final PlayerList playerList = new PlayerList();
    private final ServerLevel overworld;

    public MinecraftServer(RegistryAccess registryAccess, Path worldFolder, long seed, Holder<Biome> biome) {
        this.registryAccess = registryAccess;
        this.worldFolder = worldFolder;
        // The overworld is built here from the given seed and one biome for every position; in the
        // game, the server creates its levels later, during startup, from the world's saved
        // generation settings.
        this.overworld = new ServerLevel(
                this,
                new ResourceKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "overworld")),
                seed,
                biome
        );
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldFolder.resolve(resource.id()).normalize();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerLevel overworld() {
        return overworld;
    }
}
