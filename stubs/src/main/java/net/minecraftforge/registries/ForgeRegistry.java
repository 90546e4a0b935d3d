// Stand-in for Forge's ForgeRegistry: entries by name, plus aliases from old names to current ones.
package net.minecraftforge.registries;

import java.util.*;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.*;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();
    private final Map<ResourceLocation, ResourceLocation> aliases = new LinkedHashMap<>();
    final NamespacedWrapper<V> wrapper;

    ForgeRegistry(ResourceKey<Registry<V>> key) {
        this.key = key;
        this.wrapper = new NamespacedWrapper<>(this);
        BuiltInRegistries.add(wrapper);
    }

    @Override public ResourceKey<Registry<V>> getRegistryKey() { return key; }

    @Override
    public void register(ResourceLocation name, V value) {
        if (entries.putIfAbsent(name, value) != null) throw new IllegalStateException("Duplicate registration " + name);
        wrapper.holdersByName.put(name, new net.minecraft.core.Holder.Reference<>(value));
    }

    @Override public boolean containsKey(ResourceLocation name) { return entries.containsKey(aliases.getOrDefault(name, name)); }
    @Override public V getValue(ResourceLocation name) { return entries.get(aliases.getOrDefault(name, name)); }

    @Override
    public ResourceLocation getKey(V value) {
        return entries.entrySet().stream().filter(entry -> entry.getValue() == value)
                .map(Map.Entry::getKey).findFirst().orElse(null);
    }

    /**
     * The map's live key set is returned, so removing from it drops entries; Forge's registry
     * returns an unmodifiable view.
     */
    @Override public Set<ResourceLocation> getKeys() { return entries.keySet(); }
    @Override public Collection<V> getValues() { return entries.values(); }
}
