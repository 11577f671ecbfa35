/*
 * Checks that ore features chosen for suppression leave the overworld biome only on a later
 * launch, not at the world start that chose them. Both starts share one game folder, so the second
 * start reads the suppression targets that the first start saved. worldBiomeOres reads the
 * underground-ore feature keys of the biome at the origin.
 */
package com.pelnebex.smartoremanager;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.GenerationStep;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BiomeSuppressionTest {
    @TempDir
    Path gameFolder;

    @Test
    void targetsSavedAtOneWorldStartAreRemovedFromTheBiomesAtTheNextLaunch() throws Exception {
        TestGame.start(gameFolder).run("world");
        assertEquals(List.of(
                "minecraft:ore_coal_upper", "minecraft:ore_iron_middle", "minecraft:ore_gold",
                "metalworks:ore_tin", "oreworks:ore_tin"
        ), worldBiomeOres());

        // The second start reuses the folder. Only oreworks:ore_tin disappears from the list, and
        // the metalworks tin feature stays.
        TestGame.start(gameFolder).run("world");
        assertEquals(List.of(
                "minecraft:ore_coal_upper", "minecraft:ore_iron_middle", "minecraft:ore_gold", "metalworks:ore_tin"
        ), worldBiomeOres());
    }

    private static List<String> worldBiomeOres() {
        // The stream keeps the biome's feature order. orElseThrow fails the test if any feature
        // holder has no registry key.
        return Minecraft.getInstance().getSingleplayerServer().overworld().getBiome(new BlockPos(0, 0, 0)).value()
                .getFeatures(GenerationStep.Decoration.UNDERGROUND_ORES).stream()
                .map(Holder::unwrapKey)
                .map(key -> key.orElseThrow().location().toString())
                .toList();
    }
}
