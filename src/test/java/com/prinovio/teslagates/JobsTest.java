/*
 * JUnit checks of the mod's jobs, each run on a fresh TestWorld: registration, placing and
 * breaking gates, terminals, configuration, arming, the gate's phase timing, ownership, the top
 * attachment, tooltips, old names, save and sync, rendering and the arc maths. Helpers build on
 * one another: gate places a gate at G and configures it through part P, and arm adds a powered
 * terminal at T. Most tests read the server block entity through g and t and the client copy
 * through c.
 */
package com.prinovio.teslagates;

import static com.prinovio.teslagates.TeslaGatesMod.*;
import static com.prinovio.teslagates.TestWorld.use;
import static com.prinovio.teslagates.common.GatePhase.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.*;
import com.prinovio.teslagates.block.*;
import com.prinovio.teslagates.blockentity.*;
import com.prinovio.teslagates.client.*;
import com.prinovio.teslagates.common.*;

import java.util.*;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.*;
import net.minecraft.client.renderer.blockentity.*;
import net.minecraft.core.*;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.*;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.network.SimpleChannel;
import net.minecraftforge.registries.*;

import org.junit.jupiter.api.Test;

/** The product's jobs, played through the stand-in. */
final class JobsTest {
    /**
     * P is a frame part one row up on the east side, and T lies outside the frame's 5 by 4 by 5
     * box.
     */
    static final BlockPos G = new BlockPos(0, 0, 0), P = new BlockPos(2, 1, 0), T = new BlockPos(4, 0, 6);
    final TestWorld w = new TestWorld();
    final ServerLevel l = w.level;
    final Minecraft mc = Minecraft.getInstance();
    /**
     * Looked up for the gate block entity type; j1 asserts its class and draw casts it.
     */
    final Object rend = BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context()).get(TESLA_GATE_BE.get());
    /**
     * In the order the creative tab must show; index 4 is the top attachment item.
     */
    final List<Item> tab = List.of(TESLA_GATE_ITEM.get(), TESLA_CONFIGURATOR_ITEM.get(), TESLA_CONTROL_TERMINAL_ITEM.get(),
            TESLA_FRAME_BLOCK_ITEM.get(), TESLA_TOP_ATTACHMENT_ITEM.get());
    final Item gi = tab.get(0), ci = tab.get(1), ti = tab.get(2);
    ServerPlayer p;

    static ResourceLocation rl(String n, String p) { return ResourceLocation.fromNamespaceAndPath(n, p); }
    static Set<String> set(String s) { return Set.of(s.split(" ")); }
    TeslaGateBlockEntity g() { return (TeslaGateBlockEntity) l.getBlockEntity(G); }
    TeslaGateBlockEntity c() { return (TeslaGateBlockEntity) mc.level.getBlockEntity(G); }
    TeslaControlTerminalBlockEntity t() { return (TeslaControlTerminalBlockEntity) l.getBlockEntity(T); }
    boolean lit() { return l.getBlockState(G).getValue(TeslaGateBlock.LIT); }
    String named() { return g().gateName() + "/" + g().targetMode(); }
    /**
     * A snapshot of the gate fields that server and client, or a save and reload, must agree on.
     */
    static List<Object> st(TeslaGateBlockEntity b) { return List.of(b.phase(), b.gateName(), b.targetMode(), b.owner(), b.visualSeed()); }
    /**
     * Sets or clears the redstone block east of the terminal, which is what isActive reads.
     */
    void red(boolean on) { l.setBlock(T.offset(1, 0, 0), (on ? Blocks.REDSTONE_BLOCK : Blocks.AIR).defaultBlockState(), 3); }
    <W> W find(Class<W> c) { return c.cast(mc.screen.children().stream().filter(c::isInstance).findFirst().get()); }
    void done() { find(Button.class).onPress(); }
    boolean loop() { return mc.getSoundManager().playing().stream().anyMatch(s -> s.getLocation().equals(rl(MOD_ID, "musicoverlay"))); }

    /**
     * Keeps only paths in the mod's namespace, so vanilla entries don't affect the comparisons.
     */
    static Set<String> ids(IForgeRegistry<?> r) {
        return Set.copyOf(r.getKeys().stream().filter(k -> k.getNamespace().equals(MOD_ID)).map(k -> k.getPath()).toList());
    }

    /**
     * Leaves the screen open, so the caller must finish with done or an escape key press.
     */
    void open(BlockPos at, String s, int n) {
        use(p, ci, at);
        find(EditBox.class).setValue(s);
        for (int i = 0; i < n; i++) find(CycleButton.class).onPress();
    }

    /**
     * A client-backed player in creative, so configurator screens open and placing uses no items.
     */
    void gate(String s, int n) {
        p = w.client("Alex");
        p.setGameMode(GameType.CREATIVE);
        use(p, gi, G);
        open(P, s, n);
        done();
    }

    void arm(String s, int n) {
        // The gate is always named "alpha"; s names only the terminal, so j7's " ALPHA " checks
        // that padding and case still match.
        gate("alpha", n);
        use(p, ti, T);
        open(T, s, 0);
        done();
        red(true);
    }

    Zombie zombie() { var z = new Zombie(l); z.setPos(1.5, 0.1, 0.5); l.addFreshEntity(z); return z; }
    /**
     * Pins the exact tick of a change: step(24, CHARGING, DISCHARGING) means still charging after
     * 23 ticks and discharging on the 24th.
     */
    void step(int n, GatePhase a, GatePhase b) { w.tick(n - 1); assertEquals(a, g().phase()); w.tick(1); assertEquals(b, g().phase()); }

    /**
     * Five columns by four rows minus the controller's own slot gives 19 parts for a complete
     * frame.
     */
    int parts() {
        int n = 0;
        for (BlockPos q : BlockPos.betweenClosed(G.offset(-2, 0, -2), G.offset(2, 3, 2)))
            if (TeslaGateBlock.contains(G, Direction.SOUTH, q) && l.getBlockState(q).getBlock() instanceof TeslaGatePartBlock) n++;
        return n;
    }

    /**
     * Renders the client gate into a fresh buffer and returns the captured vertices.
     */
    List<BufferBuilder.Vertex> draw(TeslaGateBlockEntity c) {
        var b = new BufferBuilder();
        ((TeslaGateRenderer) rend).render(c, 0, new PoseStack(), type -> b, 0, 0);
        return b.vertices();
    }

    static boolean has(List<BufferBuilder.Vertex> v, int r, int g, int b) { return v.stream().anyMatch(x -> x.red() == r && x.green() == g && x.blue() == b); }

    @Test
    void j1LoadTheMod() {
        // The trailing space keeps the last name apart from the ones appended after it.
        String b = "tesla_gate_controller tesla_control_terminal tesla_frame_block tesla_gate_top_attachment ";
        assertEquals(set(b + "tesla_gate_side tesla_gate_side_right tesla_gate_bottom tesla_gate_top tesla_gate_field"), ids(ForgeRegistries.BLOCKS));
        assertEquals(set(b + "tesla_configurator"), ids(ForgeRegistries.ITEMS));
        assertEquals(set("tesla_gate tesla_control_terminal"), ids(ForgeRegistries.BLOCK_ENTITY_TYPES));
        assertEquals(set("poweron poweroff musicoverlay alarm shock windup_recharge"), ids(ForgeRegistries.SOUND_EVENTS));
        var cmt = RegistryManager.FROZEN.<CreativeModeTab>getRegistry(Registries.CREATIVE_MODE_TAB.location()).getValue(rl(MOD_ID, "tesla_gates"));
        assertEquals(tab, cmt.getDisplayItems().stream().map(i -> i.getItem()).toList());
        assertTrue(w.server.getGameRules().getBoolean(TeslaOwners.OWNER_ONLY));
        assertNotNull(SimpleChannel.named(rl(MOD_ID, "main")));
        assertInstanceOf(TeslaGateRenderer.class, rend);
    }

    @Test
    void j2PlaceAGate() {
        p = w.join("Alex");
        use(p, gi, G);
        assertEquals(Direction.SOUTH, l.getBlockState(G).getValue(TeslaGateBlock.FACING));
        assertEquals(19, parts());
        assertEquals(p.getUUID(), g().owner());
        // The frame is restored within 20 ticks of losing a part.
        l.removeBlock(P, false);
        w.tick(20);
        assertEquals(19, parts());
    }

    @Test
    void j3BreakAGate() {
        p = w.join("Alex");
        p.setGameMode(GameType.CREATIVE);
        use(p, gi, G);
        // Broken in creative, then rebuilt and broken in survival through a part, so only the
        // survival break leaves drops.
        p.gameMode.destroyBlock(G);
        p.setGameMode(GameType.SURVIVAL);
        use(p, gi, G);
        p.gameMode.destroyBlock(P);
        assertEquals(0, parts());
        var drops = l.getEntitiesOfClass(ItemEntity.class, p.getBoundingBox().inflate(9), e -> true);
        // Breaking a part takes the whole frame down and drops just the gate item.
        assertEquals(List.of(gi), drops.stream().map(e -> e.getItem().getItem()).toList());
    }

    @Test
    void j4PlaceATerminal() {
        p = w.join("Alex");
        use(p, ti, T);
        assertEquals(p.getUUID(), t().owner());
        assertFalse(t().isActive());
        red(true);
        assertTrue(t().isActive());
        red(false);
        assertFalse(t().isActive());
    }

    @Test
    void j5ConfigureATerminal() {
        gate("Alpha", 0);
        use(p, ti, T);
        open(T, "  Alpha  ", 0);
        // Key 256 is GLFW escape; closing that way still stores the trimmed name.
        mc.screen.keyPressed(256, 0, 0);
        assertEquals("Alpha", t().groupName());
        use(p, ci, T);
        var gg = new GuiGraphics();
        mc.screen.render(gg, 0, 0, 0);
        assertTrue(gg.texts.containsAll(List.of("Armed by redstone only", "Linked gates: 1")));
        // Forty characters, of which only the first 32 are kept.
        var s = "0123456789".repeat(4);
        find(EditBox.class).setValue(s);
        mc.screen.keyPressed(256, 0, 0);
        assertEquals(s.substring(0, 32), t().groupName());
    }

    @Test
    void j6ConfigureAGate() {
        gate("Beta", 1);
        assertEquals("Beta/PLAYERS", named());
        open(P, "Gamma", 1);
        // Pressing Done with an empty hand changes nothing, so the earlier name and mode stay.
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        done();
        assertEquals("Beta/PLAYERS", named());
    }

    @Test
    void j7ArmAndDisarm() {
        arm(" ALPHA ", 0);
        w.tick(1);
        assertTrue(lit());
        assertTrue(l.sounds.contains(POWER_ON.get()));
        red(false);
        w.tick(1);
        assertFalse(lit());
        assertTrue(l.sounds.contains(POWER_OFF.get()));
    }

    @Test
    void j8GateCycle() {
        arm("alpha", 0);
        // Eight armed ticks pass before the zombie arrives, so charging starts only once a target
        // is present.
        w.tick(8);
        var z = zombie();
        var i = new ItemEntity(l, 0.5, 1, 0.5, new ItemStack(gi));
        l.addFreshEntity(i);
        step(1, OFF, CHARGING);
        assertTrue(l.sounds.containsAll(List.of(ALARM.get(), SHOCK.get(), WINDUP_RECHARGE.get())));
        step(24, CHARGING, DISCHARGING);
        assertFalse(z.isAlive());
        assertTrue(i.isOnFire());
        // Discharge lasts 64 ticks and cooldown 60 before the gate is off again.
        step(64, DISCHARGING, COOLDOWN);
        step(60, COOLDOWN, OFF);
    }

    @Test
    void j9Ownership() {
        // Alex places through join while Blake has the client, so only Blake's attempts can open
        // screens.
        use(w.join("Alex"), gi, G);
        p = w.client("Blake");
        use(p, ci, P);
        assertEquals("Only Alex or their team may configure this.", p.lastActionBarMessage().getString());
        assertNull(mc.screen);
        w.server.getGameRules().getRule(TeslaOwners.OWNER_ONLY).set(false, w.server);
        use(p, ci, P);
        assertInstanceOf(TeslaConfigScreen.class, mc.screen);
    }

    @Test
    void j10TopAttachment() {
        p = w.join("Alex");
        use(p, gi, G);
        // Clicking the top of the TOP part at row 3 puts the attachment at row 4.
        use(p, tab.get(4), G.above(3));
        assertTrue(l.getBlockState(G.above(4)).is(TESLA_TOP_ATTACHMENT.get()));
        assertEquals(InteractionResult.FAIL, use(p, tab.get(4), T));
        assertEquals("Place it directly on top of a Tesla gate.", p.lastActionBarMessage().getString());
    }

    @Test
    void j11Tooltips() {
        // The last key is top_attachment, not the block id.
        String[] keys = "tesla_gate_controller tesla_configurator tesla_control_terminal tesla_frame_block top_attachment".split(" ");
        for (int i = 0; i < 5; i++) {
            var lines = new ArrayList<Component>();
            tab.get(i).appendHoverText(new ItemStack(tab.get(i)), Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
            assertEquals(List.of(Component.translatable("tooltip." + MOD_ID + "." + keys[i]).withStyle(ChatFormatting.GRAY)), lines);
        }
    }

    @Test
    void j12OldWorldNames() {
        var o = "asterionteslagates";
        assertSame(TESLA_GATE_SIDE.get(), ForgeRegistries.BLOCKS.getValue(rl(o, "tesla_gate_side")));
        assertSame(gi, ForgeRegistries.ITEMS.getValue(rl(o, "tesla_gate_controller")));
        // A missing mapping under the old namespace is remapped to the current field block.
        var e = new MissingMappingsEvent(Registries.BLOCK, ForgeRegistries.BLOCKS, List.of(rl(o, "tesla_gate_field")));
        MinecraftForge.EVENT_BUS.post(e);
        assertSame(TESLA_GATE_FIELD.get(), e.getAllMappings().get(0).getTarget());
    }

    @Test
    void j13SaveLoadSync() {
        arm("alpha", 2);
        zombie();
        w.tick(30);
        var saved = List.of(st(g()), t().groupName(), t().owner());
        assertEquals(DISCHARGING, g().phase());
        // Mid-discharge, the client copy must already match the server.
        assertEquals(st(g()), st(c()));
        l.unloadChunk(G);
        l.loadChunk(G);
        assertEquals(saved, List.of(st(g()), t().groupName(), t().owner()));
    }

    @Test
    void j14GateOnScreen() {
        arm("alpha", 0);
        w.tick(1);
        assertTrue(has(draw(c()), 110, 153, 202));
        assertTrue(loop());
        zombie();
        w.tick(60);
        var v = draw(c());
        // Two draws of the same state give identical vertices, so the picture has no randomness
        // beyond the saved seed.
        assertEquals(v, draw(c()));
        assertTrue(has(v, 255, 0, 0) && has(v, 225, 250, 255));
        assertTrue(mc.level.particles.contains(ParticleTypes.ELECTRIC_SPARK));
        red(false);
        w.tick(1);
        assertFalse(loop());
    }

    @Test
    void j15ArcAndLayoutCalls() {
        Vec3d a = new Vec3d(0, 0, 0), b = new Vec3d(3, 2, 1);
        var arc = ArcGenerator.generate(a, b, 20, 0.1, 7, 3);
        // Twenty segments give 21 points whose ends are exactly a and b; the same arguments give
        // the same arc.
        assertEquals(List.of(21, a, b), List.of(arc.size(), arc.get(0), arc.get(20)));
        assertEquals(arc, ArcGenerator.generate(a, b, 20, 0.1, 7, 3));
        assertEquals(8, DefaultEmitterLayouts.prototype().size());
        // Three emitters whose left points have y 3.0, 2.0 and 1.0 in that order.
        assertEquals(List.of(3.0, 2.0, 1.0), DefaultEmitterLayouts.evenlySpaced(3, 1, 3, 1.5, 0.5).stream().map(e -> e.left().y()).toList());
    }
}
