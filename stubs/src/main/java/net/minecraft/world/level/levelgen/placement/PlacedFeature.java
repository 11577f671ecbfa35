// Stand-in for Minecraft 1.21.1, not the game's code: only what Smart Ore Manager calls, so that it runs here.
package net.minecraft.world.level.levelgen.placement;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public record PlacedFeature(Holder<ConfiguredFeature<?, ?>> feature) {
    /**
     * True only when the biome at the origin still lists this feature after the biome modifiers
     * ran. The stand-in keeps no blocks, so nothing else is placed.
     */
    public boolean placeWithBiomeCheck(
            ServerLevel level,
            ChunkGenerator generator,
            RandomSource random,
            BlockPos origin
    ) {
        return level.getBiome(origin).value().hasFeature(this);
    }
}
