// Stand-in for Minecraft 1.21.1, not the game's code: only what Smart Ore Manager calls, so that it runs here.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Entries by id, iterated in registration order.
 */
public final class Registry<T> implements Iterable<T> {
    private final Map<ResourceLocation, Holder<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder<T>> byValue = new IdentityHashMap<>();

    public Holder<T> register(ResourceLocation id, T value) {
        Holder<T> holder = new Holder<>(value, new ResourceKey<>(id));
        byLocation.put(id, holder);
        byValue.put(value, holder);
        return holder;
    }

    /**
     * Null for a value that is not registered here.
     */
    public ResourceLocation getKey(T value) {
        Holder<T> holder = byValue.get(value);
        return holder == null ? null : holder.unwrapKey().orElseThrow().location();
    }

    /**
     * Null when nothing is registered under the id.
     */
    public T get(ResourceLocation id) {
        Holder<T> holder = byLocation.get(id);
        return holder == null ? null : holder.value();
    }

    public Holder<T> getHolderOrThrow(ResourceLocation id) {
        Holder<T> holder = byLocation.get(id);

        if (holder == null) {
            throw new IllegalStateException("Missing registry entry: " + id);
        }

        return holder;
    }

    /**
     * The registered holder, or a holder with no key for a value that is not registered.
     */
    public Holder<T> wrapAsHolder(T value) {
        Holder<T> holder = byValue.get(value);
        return holder != null ? holder : new Holder<>(value, null);
    }

    @Override
    public Iterator<T> iterator() {
        return byLocation.values().stream().map(Holder::value).iterator();
    }
}
