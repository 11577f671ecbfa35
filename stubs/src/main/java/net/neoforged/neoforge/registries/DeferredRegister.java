// Stand-in for NeoForge 21.1, not NeoForge's code: only what Smart Ore Manager calls, so that it runs here.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;

/**
 * Entries of one mod for one registry, registered when the host posts RegisterEvent on the mod bus.
 */
public final class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final Map<ResourceLocation, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private Registry<T> registry;

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        return new DeferredRegister<>(registryKey, namespace);
    }

    /**
     * The returned supplier gives the registered entry, or null before registration.
     */
    @SuppressWarnings("unchecked")
    public <I extends T> Supplier<I> register(String name, Supplier<? extends I> supplier) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, name);
        entries.put(id, supplier);
        return () -> registry == null ? null : (I) registry.get(id);
    }

    public void register(IEventBus modEventBus) {
        modEventBus.addListener(RegisterEvent.class, event -> {
            registry = event.getRegistry(registryKey);
            entries.forEach((id, supplier) -> registry.register(id, supplier.get()));
        });
    }
}
