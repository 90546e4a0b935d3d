/*
 * Mod entry point that declares the blocks, items, block entity types, sounds and creative tab
 * through deferred registers in the MOD_ID namespace. Its constructor binds those registers to the
 * mod event bus and sets up old-id remapping, the owner gamerule, networking and logout cleanup.
 * The RegistryObject fields hold nothing until their register fires, so each get() inside a
 * supplier (item to block, block entity type to block, tab to item) relies on the referenced
 * registry being filled first. Renderer registration lives in a nested class that Forge loads only
 * on the client.
 */
package com.prinovio.teslagates;

import com.prinovio.teslagates.block.TeslaControlTerminalBlock;
import com.prinovio.teslagates.block.TeslaGateBlock;
import com.prinovio.teslagates.block.TeslaGatePartBlock;
import com.prinovio.teslagates.block.TeslaTopAttachmentBlock;
import com.prinovio.teslagates.blockentity.TeslaControlTerminalBlockEntity;
import com.prinovio.teslagates.blockentity.TeslaGateBlockEntity;
import com.prinovio.teslagates.client.TeslaGateRenderer;
import com.prinovio.teslagates.item.TeslaConfiguratorItem;
import com.prinovio.teslagates.item.TeslaTopAttachmentItem;
import com.prinovio.teslagates.item.TooltipBlockItem;
import com.prinovio.teslagates.network.TeslaEditSessions;
import com.prinovio.teslagates.network.TeslaNetwork;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(TeslaGatesMod.MOD_ID)
public final class TeslaGatesMod {
    /**
     * Namespace of every registry name and sound id below; OldIdRemap maps the old namespace onto
     * it.
     */
    public static final String MOD_ID = "tresvaneteslagates";
    /**
     * Used as the frame block's explosion resistance, next to a hardness of 4.
     */
    public static final float BLAST_PROOF = 3_600_000.0F;

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, MOD_ID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, MOD_ID);
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, MOD_ID);
    /**
     * The creative tab register is keyed by the vanilla Registries key instead of a
     * ForgeRegistries field.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MOD_ID);

    /**
     * Registry names need not match field names: this block is tesla_gate_controller, while its
     * block entity type is tesla_gate.
     */
    public static final RegistryObject<TeslaGateBlock> TESLA_GATE =
            BLOCKS.register("tesla_gate_controller", TeslaGateBlock::new);
    public static final RegistryObject<TeslaControlTerminalBlock> TESLA_CONTROL_TERMINAL =
            BLOCKS.register("tesla_control_terminal", TeslaControlTerminalBlock::new);
    public static final RegistryObject<Block> TESLA_FRAME_BLOCK =
            BLOCKS.register("tesla_frame_block", () -> new Block(
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.METAL)
                            .sound(SoundType.METAL)
                            .strength(4.0F, BLAST_PROOF)
                            .requiresCorrectToolForDrops()));
    public static final RegistryObject<TeslaTopAttachmentBlock> TESLA_TOP_ATTACHMENT =
            BLOCKS.register("tesla_gate_top_attachment", TeslaTopAttachmentBlock::new);
    /**
     * The five structure blocks share one class and differ only in the Part value given here.
     */
    public static final RegistryObject<TeslaGatePartBlock> TESLA_GATE_SIDE =
            BLOCKS.register("tesla_gate_side", () -> new TeslaGatePartBlock(TeslaGatePartBlock.Part.SIDE));
    public static final RegistryObject<TeslaGatePartBlock> TESLA_GATE_SIDE_RIGHT =
            BLOCKS.register("tesla_gate_side_right", () -> new TeslaGatePartBlock(TeslaGatePartBlock.Part.SIDE_RIGHT));
    public static final RegistryObject<TeslaGatePartBlock> TESLA_GATE_BOTTOM =
            BLOCKS.register("tesla_gate_bottom", () -> new TeslaGatePartBlock(TeslaGatePartBlock.Part.BOTTOM));
    public static final RegistryObject<TeslaGatePartBlock> TESLA_GATE_TOP =
            BLOCKS.register("tesla_gate_top", () -> new TeslaGatePartBlock(TeslaGatePartBlock.Part.TOP));
    public static final RegistryObject<TeslaGatePartBlock> TESLA_GATE_FIELD =
            BLOCKS.register("tesla_gate_field", () -> new TeslaGatePartBlock(TeslaGatePartBlock.Part.FIELD));

    /**
     * The tooltip translation key spells out the namespace literally, so it has to be kept in step
     * with MOD_ID by hand.
     */
    public static final RegistryObject<Item> TESLA_GATE_ITEM =
            ITEMS.register("tesla_gate_controller", () -> new TooltipBlockItem(
                    TESLA_GATE.get(), new Item.Properties(), "tooltip.tresvaneteslagates.tesla_gate_controller"));
    public static final RegistryObject<Item> TESLA_CONTROL_TERMINAL_ITEM =
            ITEMS.register("tesla_control_terminal", () -> new TooltipBlockItem(
                    TESLA_CONTROL_TERMINAL.get(), new Item.Properties(), "tooltip.tresvaneteslagates.tesla_control_terminal"));
    /**
     * Built with no block argument, unlike the other items here.
     */
    public static final RegistryObject<Item> TESLA_CONFIGURATOR_ITEM =
            ITEMS.register("tesla_configurator", TeslaConfiguratorItem::new);
    public static final RegistryObject<Item> TESLA_FRAME_BLOCK_ITEM =
            ITEMS.register("tesla_frame_block", () -> new TooltipBlockItem(
                    TESLA_FRAME_BLOCK.get(), new Item.Properties(), "tooltip.tresvaneteslagates.tesla_frame_block"));
    /**
     * The top-attachment item gets its own item class rather than TooltipBlockItem.
     */
    public static final RegistryObject<Item> TESLA_TOP_ATTACHMENT_ITEM =
            ITEMS.register("tesla_gate_top_attachment", () -> new TeslaTopAttachmentItem(TESLA_TOP_ATTACHMENT.get(), new Item.Properties()));

    /**
     * Builder.of names the only block this entity type may sit in; build(null) passes no
     * data-fixer type.
     */
    public static final RegistryObject<BlockEntityType<TeslaGateBlockEntity>> TESLA_GATE_BE =
            BLOCK_ENTITIES.register("tesla_gate", () -> BlockEntityType.Builder.of(
                    TeslaGateBlockEntity::new, TESLA_GATE.get()).build(null));
    public static final RegistryObject<BlockEntityType<TeslaControlTerminalBlockEntity>> TESLA_TERMINAL_BE =
            BLOCK_ENTITIES.register("tesla_control_terminal", () -> BlockEntityType.Builder.of(
                    TeslaControlTerminalBlockEntity::new, TESLA_CONTROL_TERMINAL.get()).build(null));

    /**
     * Each call registers an id under MOD_ID with the same path, so these resolve to
     * tresvaneteslagates:poweron and so on.
     */
    public static final RegistryObject<SoundEvent> POWER_ON = sound("poweron");
    public static final RegistryObject<SoundEvent> POWER_OFF = sound("poweroff");
    public static final RegistryObject<SoundEvent> MUSIC_OVERLAY = sound("musicoverlay");
    public static final RegistryObject<SoundEvent> ALARM = sound("alarm");
    public static final RegistryObject<SoundEvent> SHOCK = sound("shock");
    public static final RegistryObject<SoundEvent> WINDUP_RECHARGE = sound("windup_recharge");

    public static final RegistryObject<CreativeModeTab> TESLA_GATES_TAB = CREATIVE_TABS.register(
            "tesla_gates",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.tresvaneteslagates"))
                    .icon(() -> new ItemStack(TESLA_GATE_ITEM.get()))
                    .displayItems((parameters, output) -> {
                        // The accept order is the order shown in the tab; the part blocks and the
                        // field have no item and so never appear.
                        output.accept(TESLA_GATE_ITEM.get());
                        output.accept(TESLA_CONFIGURATOR_ITEM.get());
                        output.accept(TESLA_CONTROL_TERMINAL_ITEM.get());
                        output.accept(TESLA_FRAME_BLOCK_ITEM.get());
                        output.accept(TESLA_TOP_ATTACHMENT_ITEM.get());
                    })
                    .build());

    /**
     * Both OldIdRemap and TeslaOwners run before anything else, and every deferred register must
     * be bound to the mod bus here, during construction, or its entries are never created.
     */
    public TeslaGatesMod() {
        OldIdRemap.register();
        // Only touches the class, which registers the owner-only gamerule as a side effect.
        TeslaOwners.init();
        // The loading context hands out this mod's bus only while the mod is being constructed.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
        SOUNDS.register(modBus);
        CREATIVE_TABS.register(modBus);
        TeslaNetwork.register();
        // A grant left open at logout would otherwise stay until it expires.
        MinecraftForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedOutEvent event) -> TeslaEditSessions.drop(event.getEntity().getUUID()));
    }

    private static RegistryObject<SoundEvent> sound(String name) {
        // Variable-range events take their hearing distance from the volume they are played at.
        return SOUNDS.register(name, () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath(MOD_ID, name)));
    }

    /**
     * Dist.CLIENT keeps this class from being loaded on a dedicated server, and the MOD bus is
     * where renderer registration is posted.
     */
    @Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class ClientEvents {
        @SubscribeEvent
        public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
            // Only the gate block entity gets a renderer; the terminal's type has none registered
            // here.
            event.registerBlockEntityRenderer(TESLA_GATE_BE.get(), TeslaGateRenderer::new);
        }
    }
}
