// Stand-in for Forge's RegistryManager: finds a registry by its name.
package net.minecraftforge.registries;

import java.util.*;

import net.minecraft.core.Registry;
import net.minecraft.resources.*;

public class RegistryManager {
    /**
     * Forge also has ACTIVE and VANILLA managers; here FROZEN alone holds every registry.
     */
    public static final RegistryManager FROZEN = new RegistryManager();
    private final Map<ResourceLocation, ForgeRegistry<?>> registries = new LinkedHashMap<>();

    <V> ForgeRegistry<V> create(ResourceKey<Registry<V>> key) {
        ForgeRegistry<V> registry = new ForgeRegistry<>(key);
        registries.put(key.location(), registry);
        return registry;
    }

    @SuppressWarnings("unchecked")
    public <V> ForgeRegistry<V> getRegistry(ResourceLocation key) {
        ForgeRegistries.init();
        return (ForgeRegistry<V>) registries.get(key);
    }

    public List<ForgeRegistry<?>> registries() { ForgeRegistries.init(); return List.copyOf(registries.values()); }
}
