// Stand-in for NeoForge 21.1, not NeoForge's code: only what Smart Ore Manager calls, so that it runs here.
package net.neoforged.fml.loading;

public final class FMLLoader {
    private static final VersionInfo VERSION_INFO = new VersionInfo("21.1.0", "1.21.1");

    private FMLLoader() {
    }

    /**
     * The versions of the game and the loader that this stand-in plays.
     */
    public static VersionInfo versionInfo() {
        return VERSION_INFO;
    }
}
