// Stand-in for Minecraft 1.21.1, not the game's code: only what Smart Ore Manager calls, so that it runs here.
package net.minecraft.client.server;

import java.nio.file.Path;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.biome.Biome;

/**
 * The server of a singleplayer world.
 */
public final class IntegratedServer extends MinecraftServer {
    public IntegratedServer(RegistryAccess registryAccess, Path worldFolder, long seed, Holder<Biome> biome) {
        super(registryAccess, worldFolder, seed, biome);
    }
}
