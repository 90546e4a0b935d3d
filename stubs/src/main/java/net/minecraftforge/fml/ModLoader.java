// Stand-in for Forge's mod loader: builds the @Mod classes, wires their subscribers, fills the registries.
package net.minecraftforge.fml;

import java.util.*;

import net.minecraft.locale.Language;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.*;

public final class ModLoader {
    private static final Set<Class<?>> LOADED = new LinkedHashSet<>();
    private ModLoader() { }

    public static synchronized void load(Class<?>... modClasses) {
        List<IEventBus> buses = new ArrayList<>();
        for (Class<?> modClass : modClasses) {
            if (!LOADED.add(modClass)) continue;
            IEventBus modBus = new EventBus();
            new FMLJavaModLoadingContext(modBus);
            try {
                modClass.getConstructor().newInstance();
            } catch (ReflectiveOperationException ex) { throw new IllegalStateException("Failed to build " + modClass, ex); }
            // Only classes nested in the mod class are wired here, and the annotation's modid is
            // ignored; Forge itself finds @EventBusSubscriber classes across the mod's scanned
            // files and registers those whose modid matches.
            for (Class<?> nested : modClass.getDeclaredClasses()) {
                Mod.EventBusSubscriber subscriber = nested.getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber != null && Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist)) {
                    (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(nested);
                }
            }
            Language.load(modClass.getAnnotation(Mod.class).value());
            buses.add(modBus);
        }
        RegistryManager.FROZEN.registries().forEach(registry -> buses.forEach(bus -> bus.post(new RegisterEvent(registry))));
        if (FMLEnvironment.dist == Dist.CLIENT) buses.forEach(bus -> bus.post(new EntityRenderersEvent.RegisterRenderers()));
    }
}
