// Stand-in for Forge's NamespacedWrapper: the vanilla Registry face of a ForgeRegistry.
package net.minecraftforge.registries;

import java.util.*;
import java.util.stream.Stream;

import net.minecraft.core.*;
import net.minecraft.resources.*;

class NamespacedWrapper<T> implements Registry<T> {
    private final ForgeRegistry<T> delegate;
    final Map<ResourceLocation, Holder.Reference<T>> holdersByName = new HashMap<>();
    NamespacedWrapper(ForgeRegistry<T> delegate) { this.delegate = delegate; }
    @Override public ResourceKey<? extends Registry<T>> key() { return delegate.getRegistryKey(); }
    /**
     * Passes on the registry's modifiable key set, where Forge's wrapper gives an unmodifiable
     * one.
     */
    @Override public Set<ResourceLocation> keySet() { return delegate.getKeys(); }
    @Override public Stream<T> stream() { return delegate.getValues().stream(); }
}
