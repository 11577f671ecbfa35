// Stand-in for NeoForge 21.1, not NeoForge's code: only what Smart Ore Manager calls, so that it runs here.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR("config");

    private final String relativePath;
    private Path absolutePath;

    FMLPaths(String relativePath) {
        this.relativePath = relativePath;
    }

    /**
     * Set by the loader from the game folder.
     */
    public static void loadAbsolutePaths(Path gameFolder) {
        for (FMLPaths path : values()) {
            path.absolutePath = gameFolder.resolve(path.relativePath).toAbsolutePath().normalize();
        }
    }

    public Path get() {
        return absolutePath;
    }
}
