// Stand-in for Minecraft 1.21.1's Registry: ids to values, with tags and an optional default entry.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import org.jetbrains.annotations.Nullable;

public class Registry<T> implements Iterable<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> keys = new HashMap<>();
    private final Map<ResourceLocation, List<Holder<T>>> tags = new HashMap<>();
    /** What get answers for an unknown id, as air does for items; null for none. */
    @Nullable
    private final ResourceLocation defaultId;

    public Registry(@Nullable ResourceLocation defaultId) {
        this.defaultId = defaultId;
    }

    /** Registers under an id; a bare path is in the minecraft namespace. */
    public <V extends T> V register(String id, V value) {
        ResourceLocation location = ResourceLocation.tryParse(id);
        byId.put(location, value);
        keys.put(value, location);
        return value;
    }

    @SafeVarargs
    public final void bindTag(ResourceLocation tag, T... values) {
        tags.put(tag, List.of(values).stream().map(Holder::direct).toList());
    }

    @Nullable
    public ResourceLocation getKey(T value) {
        return keys.get(value);
    }

    public T get(ResourceLocation id) {
        return byId.getOrDefault(id, defaultId == null ? null : byId.get(defaultId));
    }

    public Optional<T> getOptional(ResourceLocation id) {
        return Optional.ofNullable(byId.get(id));
    }

    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    public Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag) {
        return tags.getOrDefault(tag.location(), List.of());
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
