// Stand-in for Minecraft 1.21.1, not the game's code: only what Smart Ore Manager calls, so that it runs here.
package net.minecraft.world.level.storage;

/**
 * A place inside the world folder, by its path there.
 */
public record LevelResource(String id) {
    public static final LevelResource ROOT = new LevelResource(".");
}
