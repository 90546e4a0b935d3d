/*
 * Lets registry entries saved under the old namespace resolve to this mod's current entries,
 * always mapping old:path to current:path with the path unchanged. It works two ways: at server
 * start it reflects into each Forge-wrapped registry and adds the old names as aliases (and, where
 * the holder map is found, as extra holder keys), and on Forge's missing-mappings event it remaps
 * old ids whose current counterpart exists. register() has to run once, during mod construction,
 * to hook both listeners on the Forge event bus.
 */
package com.prinovio.teslagates;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.MissingMappingsEvent;
import net.minecraftforge.registries.RegistryManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod was once called asterionteslagates, so worlds built back then save
 * their blocks under that old id. This keeps those spots loadable.
 */
public final class OldIdRemap {
    public static final String OLD_MOD_ID = "asterionteslagates";
    private static final Logger LOGGER = LoggerFactory.getLogger(OLD_MOD_ID + " rename");

    private OldIdRemap() {
    }

    public static void register() {
        MinecraftForge.EVENT_BUS.addListener(OldIdRemap::onMissingMappings);
        // The typed lambda parameter is how addListener learns which event this listener takes.
        MinecraftForge.EVENT_BUS.addListener((ServerAboutToStartEvent event) -> addOldNames());
    }

    private static void addOldNames() {
        int names = 0;
        // A snapshot of all registries is walked; the total sums only newly added aliases, not
        // holder keys.
        for (Registry<?> registry : BuiltInRegistries.REGISTRY.stream().toList()) {
            names += addOldNames(registry);
        }
        if (names > 0) {
            LOGGER.debug("Old {} names readable for {} entries", OLD_MOD_ID, names);
        }
    }

    /**
     * Reads the wrapper's holder map, its backing ForgeRegistry and that registry's alias map by
     * reflection, then for every key in this mod's namespace adds the old-namespace name pointing
     * at it; registries that are not wrappers return 0.
     */
    @SuppressWarnings("unchecked")
    private static <T> int addOldNames(Registry<T> registry) {
        int names = 0;
        try {
            // Only Forge-backed registries carry the alias table reached below.
            Class<?> wrapper = Class.forName("net.minecraftforge.registries.NamespacedWrapper");
            if (!wrapper.isInstance(registry)) {
                return 0;
            }
            Map<ResourceLocation, Holder.Reference<T>> holders = null;
            try {
                holders = (Map<ResourceLocation, Holder.Reference<T>>) field(wrapper, "holdersByName").get(registry);
            } catch (NoSuchFieldException ignored) {
                // Without a holder map only the aliases are extended.
            }
            ForgeRegistry<T> forgeRegistry = (ForgeRegistry<T>) field(wrapper, "delegate").get(registry);
            Map<ResourceLocation, ResourceLocation> aliases =
                    (Map<ResourceLocation, ResourceLocation>) field(ForgeRegistry.class, "aliases").get(forgeRegistry);

            // Iterating a copy keeps the key walk apart from the maps that are changed inside the
            // loop.
            for (ResourceLocation current : List.copyOf(registry.keySet())) {
                if (!current.getNamespace().equals(TeslaGatesMod.MOD_ID)) {
                    continue;
                }
                // For example tresvaneteslagates:tesla_gate_controller gets the extra name
                // asterionteslagates:tesla_gate_controller.
                ResourceLocation oldName = ResourceLocation.fromNamespaceAndPath(OLD_MOD_ID, current.getPath());
                // putIfAbsent keeps any alias already present, so a second server start in the
                // same process counts 0 here.
                if (aliases.putIfAbsent(oldName, current) == null) {
                    names++;
                }
                Holder.Reference<T> holder = holders == null ? null : holders.get(current);
                if (holder != null) {
                    holders.putIfAbsent(oldName, holder);
                }
            }
        } catch (ReflectiveOperationException | RuntimeException ex) {
            // Any reflective or runtime failure stops work on this registry only; aliases already
            // added stay, and the count so far is still returned.
            LOGGER.warn("Couldn't add the old {} names to {}; blocks saved under them may not load",
                    OLD_MOD_ID, registry.key().location(), ex);
        }
        return names;
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        // getDeclaredField sees only fields declared on owner itself, not inherited ones.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    public static void onMissingMappings(MissingMappingsEvent event) {
        // Prefer the frozen registry; fall back to the one the event hands out.
        IForgeRegistry<?> frozenRegistry = RegistryManager.FROZEN.getRegistry(event.getKey().location());
        if (frozenRegistry == null) {
            frozenRegistry = event.getRegistry();
        }
        // Only missing ids in the old namespace are returned for this event's registry.
        List<MissingMappingsEvent.Mapping> missing = event.getMappings(event.getKey(), OLD_MOD_ID);
        int remapped = 0;
        for (MissingMappingsEvent.Mapping mapping : missing) {
            ResourceLocation current = ResourceLocation.fromNamespaceAndPath(TeslaGatesMod.MOD_ID, mapping.getKey().getPath());
            // Old ids with no current entry of the same path are left unhandled here.
            if (frozenRegistry.containsKey(current)) {
                mapping.remap(frozenRegistry.getValue(current));
                remapped++;
            }
        }
        if (remapped > 0) {
            LOGGER.info("Loaded {} old {} names in {} as {}", remapped, OLD_MOD_ID,
                    event.getKey().location(), TeslaGatesMod.MOD_ID);
        }
    }
}
