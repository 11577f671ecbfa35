// Stand-in for NeoForge 21.1, not NeoForge's code: only what Smart Ore Manager calls, so that it runs here.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;

/**
 * Posted on each mod bus while the registries are open for mods' entries.
 */
public final class RegisterEvent extends Event {
    private final RegistryAccess registries;

    public RegisterEvent(RegistryAccess registries) {
        this.registries = registries;
    }

    public <T> Registry<T> getRegistry(ResourceKey<? extends Registry<T>> key) {
        return registries.registryOrThrow(key);
    }
}
