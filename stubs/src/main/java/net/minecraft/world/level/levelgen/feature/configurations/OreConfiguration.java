// Stand-in for Minecraft 1.21.1, not the game's code: only what Smart Ore Manager calls, so that it runs here.
package net.minecraft.world.level.levelgen.feature.configurations;

import java.util.List;

import net.minecraft.world.level.block.state.BlockState;

/**
 * The block states an ore feature places.
 */
public final class OreConfiguration {
    public final List<TargetBlockState> targetStates;

    public OreConfiguration(List<TargetBlockState> targetStates) {
        this.targetStates = List.copyOf(targetStates);
    }

    public static final class TargetBlockState {
        public final BlockState state;

        public TargetBlockState(BlockState state) {
            this.state = state;
        }
    }
}
