// Stand-in for Minecraft 1.21.1, not the game's code: only what Smart Ore Manager calls, so that it runs here.
package net.minecraft.world.level.block;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;

public class Block {
    public Holder<Block> builtInRegistryHolder() {
        return BuiltInRegistries.BLOCK.wrapAsHolder(this);
    }
}
