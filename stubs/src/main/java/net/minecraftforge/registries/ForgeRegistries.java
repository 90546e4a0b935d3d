// Stand-in for Forge's ForgeRegistries, made in the order Forge fills them.
package net.minecraftforge.registries;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = RegistryManager.FROZEN.create(Registries.BLOCK);
    public static final IForgeRegistry<Item> ITEMS = RegistryManager.FROZEN.create(Registries.ITEM);
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = RegistryManager.FROZEN.create(Registries.BLOCK_ENTITY_TYPE);
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = RegistryManager.FROZEN.create(Registries.SOUND_EVENT);
    // Vanilla's own registry in the game; here it is made with the others.
    static final IForgeRegistry<CreativeModeTab> CREATIVE_MODE_TABS = RegistryManager.FROZEN.create(Registries.CREATIVE_MODE_TAB);
    private ForgeRegistries() { }

    public static void init() {
        // Loading this class makes every registry.
    }
}
