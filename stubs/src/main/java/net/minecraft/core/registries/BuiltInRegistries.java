// Stand-in for Minecraft's BuiltInRegistries: the registry of registries.
package net.minecraft.core.registries;

import java.util.*;
import java.util.stream.*;

import net.minecraft.core.Registry;
import net.minecraft.resources.*;
import net.minecraftforge.registries.ForgeRegistries;

public final class BuiltInRegistries {
    private static final List<Registry<?>> ALL = new ArrayList<>();
    public static final Registry<Registry<?>> REGISTRY = new Registry<>() {
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public ResourceKey<? extends Registry<Registry<?>>> key() {
            return (ResourceKey) ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("root"));
        }

        @Override
        public Set<ResourceLocation> keySet() {
            return ALL.stream().map(registry -> registry.key().location()).collect(Collectors.toSet());
        }

        // This calls ForgeRegistries.init first, which the game's root registry does not. It holds
        // only registries passed to add.
        @Override public Stream<Registry<?>> stream() { ForgeRegistries.init(); return ALL.stream(); }
    };
    private BuiltInRegistries() { }
    public static void add(Registry<?> registry) { ALL.add(registry); }
}
