// Stand-in for NeoForge 21.1, not NeoForge's code: only what Smart Ore Manager calls, so that it runs here.
package net.neoforged.neoforge.common.world;

import net.minecraft.world.level.biome.Biome;

public final class ModifiableBiomeInfo {
    private ModifiableBiomeInfo() {
    }

    public static final class BiomeInfo {
        private BiomeInfo() {
        }

        /**
         * Edits the biome it was made for.
         */
        public static final class Builder {
            private final BiomeGenerationSettingsBuilder generationSettings;

            public Builder(Biome biome) {
                this.generationSettings = new BiomeGenerationSettingsBuilder(biome);
            }

            public BiomeGenerationSettingsBuilder getGenerationSettings() {
                return generationSettings;
            }
        }
    }
}
