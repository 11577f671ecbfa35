// Stand-in for Minecraft 1.21.1, not the game's code: only what Smart Ore Manager calls, so that it runs here.
package net.minecraft.core;

import java.util.Map;

import net.minecraft.resources.ResourceKey;

/**
 * The registries of a running server, by registry key.
 */
public final class RegistryAccess {
    private final Map<ResourceKey<?>, Registry<?>> registries;

    public RegistryAccess(Map<ResourceKey<?>, Registry<?>> registries) {
        this.registries = Map.copyOf(registries);
    }

    @SuppressWarnings("unchecked")
    public <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        Registry<?> registry = registries.get(key);

        if (registry == null) {
            throw new IllegalStateException("Missing registry: " + key.location());
        }

        return (Registry<E>) registry;
    }
}
