// Stand-in for Forge's MissingMappingsEvent: the saved names one registry no longer has.
package net.minecraftforge.registries;

import java.util.*;

import net.minecraft.core.Registry;
import net.minecraft.resources.*;
import net.minecraftforge.eventbus.api.Event;

public class MissingMappingsEvent extends Event {
    private final ResourceKey<? extends Registry<?>> key;
    private final IForgeRegistry<?> registry;
    private final List<Mapping<?>> mappings;

    public MissingMappingsEvent(ResourceKey<? extends Registry<?>> key, IForgeRegistry<?> registry, Collection<ResourceLocation> missing) {
        this.key = key;
        this.registry = registry;
        this.mappings = missing.stream().<Mapping<?>>map(Mapping::new).toList();
    }

    // Raw, so a listener can hand it straight back to getMappings.
    @SuppressWarnings("rawtypes")
    public ResourceKey getKey() { return key; }
    public IForgeRegistry<?> getRegistry() { return registry; }

    @SuppressWarnings("unchecked")
    public <T> List<Mapping<T>> getMappings(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        return registryKey.equals(key)
                ? mappings.stream().filter(mapping -> mapping.getKey().getNamespace().equals(namespace)).map(mapping -> (Mapping<T>) mapping).toList()
                : List.of();
    }

    public List<Mapping<?>> getAllMappings() { return mappings; }

    /**
     * Forge's Mapping also offers ignore, warn and fail; only remap exists here.
     */
    public static class Mapping<T> {
        private final ResourceLocation key;
        private T target;
        Mapping(ResourceLocation key) { this.key = key; }
        public ResourceLocation getKey() { return key; }
        /**
         * Any target is stored here, even null or unregistered; Forge's remap rejects both.
         */
        public void remap(T target) { this.target = target; }
        public T getTarget() { return target; }
    }
}
