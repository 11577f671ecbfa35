// Stand-in for Minecraft 1.21.1, not the game's code: only what Smart Ore Manager calls, so that it runs here.
package net.minecraft.core;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/**
 * A value with its registry key and tags; a value held outside any registry has neither.
 */
public final class Holder<T> {
    private final T value;
    private final ResourceKey<T> key;
    private Set<TagKey<T>> tags = Set.of();

    public Holder(T value, ResourceKey<T> key) {
        this.value = value;
        this.key = key;
    }

    public T value() {
        return value;
    }

    public Optional<ResourceKey<T>> unwrapKey() {
        return Optional.ofNullable(key);
    }

    public Stream<TagKey<T>> tags() {
        return tags.stream();
    }

    public void bindTags(Collection<TagKey<T>> boundTags) {
        tags = Set.copyOf(boundTags);
    }
}
