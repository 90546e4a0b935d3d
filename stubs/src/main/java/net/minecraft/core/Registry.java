// Stand-in for Minecraft's Registry: named entries of one kind.
package net.minecraft.core;

import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.*;

public interface Registry<T> {
    ResourceKey<? extends Registry<T>> key();
    Set<ResourceLocation> keySet();
    Stream<T> stream();
}
