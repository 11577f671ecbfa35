// Stand-in for NeoForge 21.1, not NeoForge's code: only what Smart Ore Manager calls, so that it runs here.
package net.neoforged.fml;

import java.util.List;

import net.neoforged.neoforgespi.language.IModInfo;

public final class ModList {
    private static ModList instance = new ModList(List.of());

    private final List<IModInfo> mods;

    private ModList(List<IModInfo> mods) {
        this.mods = List.copyOf(mods);
    }

    /**
     * Set by the loader once it has found the installed mods.
     */
    public static ModList of(List<IModInfo> mods) {
        instance = new ModList(mods);
        return instance;
    }

    public static ModList get() {
        return instance;
    }

    public List<IModInfo> getMods() {
        return mods;
    }
}
