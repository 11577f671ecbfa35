// Stand-in for Minecraft 1.21.1, not the game's code: only what Smart Ore Manager calls, so that it runs here.
package net.minecraft.util;

/**
 * A seeded source of randomness. The stand-in's features place nothing at random, so it draws
 * no numbers.
 */
public final class RandomSource {
    private RandomSource() {
    }

    public static RandomSource create(long seed) {
        return new RandomSource();
    }
}
