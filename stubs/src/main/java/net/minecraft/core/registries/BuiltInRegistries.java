// Stand-in for Minecraft 1.21.1, not the game's code: only what Smart Ore Manager calls, so that it runs here.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    /**
     * Filled by the launcher from its content file before any mod is constructed.
     */
    public static Registry<Block> BLOCK = new Registry<>();

    private BuiltInRegistries() {
    }
}
