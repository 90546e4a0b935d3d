/*
 * Tests the gate mod's rules, fallbacks and refusals: state-machine phase changes and duration
 * checks, target-mode fallbacks, group-name matching, owner and team checks, one-shot edit
 * sessions, name capping on save, tag loading, old-id remapping and arc and emitter geometry.
 * Tests that need a world build a fresh TestWorld, join named players and go through the helpers
 * at the top. Those helpers place the gate at G and the terminal at T, with a redstone block set
 * above the terminal, and read the block entities back from those spots.
 */
package com.prinovio.teslagates;

import com.prinovio.teslagates.blockentity.TeslaControlTerminalBlockEntity;
import com.prinovio.teslagates.blockentity.TeslaGateBlockEntity;
import com.prinovio.teslagates.common.ArcGenerator;
import com.prinovio.teslagates.common.DefaultEmitterLayouts;
import com.prinovio.teslagates.common.GatePhase;
import com.prinovio.teslagates.common.GateStateMachine;
import com.prinovio.teslagates.common.Vec3d;
import com.prinovio.teslagates.network.TeslaEditSessions;
import com.prinovio.teslagates.network.TeslaNetwork;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.MissingMappingsEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import static com.prinovio.teslagates.common.GatePhase.*;
import static com.prinovio.teslagates.common.TargetMode.*;
import static org.junit.jupiter.api.Assertions.*;

/** Rules, fallbacks and refusals the gates rest on. */
final class RulesTest {
    /**
     * G and T are 20 blocks apart on x, in different chunks, so either can be unloaded alone. P is
     * two blocks north of where TestWorld.join stands a player, at (0.5, 4.5).
     */
    private static final BlockPos G = new BlockPos(0, 0, 0), T = new BlockPos(20, 0, 4), P = new BlockPos(0, 0, 2);

    /**
     * Expects the call to throw IllegalArgumentException.
     */
    private static void bad(Executable e) {
        assertThrows(IllegalArgumentException.class, e);
    }

    /**
     * Ticks the machine once with the armed and seen flags and returns the resulting phase, so
     * each assertion reads one tick's outcome.
     */
    private static GatePhase step(GateStateMachine m, boolean armed, boolean seen) {
        m.tick(armed, seen);
        return m.phase();
    }

    /**
     * Uses the gate item on G as p, then reads the block entity back at G and sets its group name
     * n with target mode ALL.
     */
    private static TeslaGateBlockEntity gate(TestWorld w, ServerPlayer p, String n) {
        TestWorld.use(p, TeslaGatesMod.TESLA_GATE_ITEM.get(), G);
        var g = (TeslaGateBlockEntity) w.level.getBlockEntity(G);
        g.applyConfiguration(n, ALL);
        return g;
    }

    /**
     * Same for a terminal at T. It also sets a redstone block above it, with flag 3 to update
     * neighbours and clients, before setting the group name.
     */
    private static TeslaControlTerminalBlockEntity terminal(TestWorld w, ServerPlayer p, String n) {
        TestWorld.use(p, TeslaGatesMod.TESLA_CONTROL_TERMINAL_ITEM.get(), T);
        w.level.setBlock(T.above(), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        var t = (TeslaControlTerminalBlockEntity) w.level.getBlockEntity(T);
        t.applyConfiguration(n);
        return t;
    }

    /**
     * Gates matching group n for p's UUID, as TeslaGroupRegistry counts them in the overworld.
     */
    private static int count(TestWorld w, String n, ServerPlayer p) {
        return TeslaGroupRegistry.countMatchingGates(w.level, n, p.getUUID());
    }

    /**
     * Puts the named players on one new scoreboard team; the tests use this to make owners
     * team-mates.
     */
    private static void team(TestWorld w, String... names) {
        var s = w.server.getScoreboard();
        var t = s.addPlayerTeam("t");
        for (var n : names) {
            s.addPlayerToTeam(n, t);
        }
    }

    /**
     * Opens a session for p at P with kind true, then lets u try to consume one of the given kind
     * at the given place, so a mismatch in player, kind or place shows as false.
     */
    private static boolean session(ServerPlayer p, ServerPlayer u, boolean kind, BlockPos at) {
        TeslaEditSessions.open(p, true, P);
        return TeslaEditSessions.consume(u, kind, at);
    }

    /**
     * The same path under the old mod namespace.
     */
    private static ResourceLocation old(String path) {
        return ResourceLocation.fromNamespaceAndPath(OldIdRemap.OLD_MOD_ID, path);
    }

    /**
     * Counts registered blocks whose path is also registered under the old namespace, that is, how
     * many old-id aliases exist.
     */
    private static long oldNames() {
        var b = ForgeRegistries.BLOCKS;
        return b.getKeys().stream().filter(k -> b.containsKey(old(k.getPath()))).count();
    }

    @Test
    void gateMachineAbortsCoolsDownAndDisarms() {
        var m = new GateStateMachine(3, 2, 2);
        assertEquals(CHARGING, step(m, true, true));
        assertEquals(CHARGING, step(m, true, true));
        // Losing sight while charging drops straight to OFF.
        assertEquals(OFF, step(m, true, false));
        // restore jumps straight to a phase. From COOLDOWN, an armed tick with a target seen
        // restarts CHARGING, while one without a target goes OFF.
        m.restore(COOLDOWN, 1, 0);
        assertEquals(CHARGING, step(m, true, true));
        m.restore(COOLDOWN, 1, 0);
        assertEquals(OFF, step(m, true, false));
        m.restore(DISCHARGING, 1, 0);
        // Disarming ends a discharge at once, even with a target seen.
        assertEquals(OFF, step(m, false, true));
    }

    @Test
    void gateMachineRestoreClampsAndDurationsMustBePositive() {
        var m = new GateStateMachine(1, 1, 1);
        // A null phase and negative counters are clamped to OFF, 0 and 0 rather than rejected.
        m.restore(null, -4, -9);
        assertEquals(OFF, m.phase());
        assertEquals(0, m.phaseTicks());
        assertEquals(0, m.cycle());
        // Each of the three durations must be at least 1; zero or negative throws.
        bad(() -> new GateStateMachine(0, 1, 1));
        bad(() -> new GateStateMachine(1, 0, 1));
        bad(() -> new GateStateMachine(1, 1, -1));
    }

    @Test
    void targetModesFallBackToAll() {
        // Out-of-range ids, null and unknown names give ALL. byName ignores case, so "HoStIlE" is
        // HOSTILE.
        assertEquals(List.of(ALL, ALL, ALL, ALL, HOSTILE), List.of(byId(-1), byId(4), byName(null), byName("boss"), byName("HoStIlE")));
    }

    @Test
    void groupsMatchTrimmedInAnyCaseButNotBlankOrUnloaded() {
        var w = new TestWorld();
        var p = w.join("Ann");
        // A blank terminal group (one space) and an empty gate group never match: the gate stays
        // unarmed and nothing is counted.
        var t = terminal(w, p, " ");
        var g = gate(w, p, "");
        assertFalse(g.isEffectivelyArmed());
        assertEquals(0, count(w, " ", p));
        // " Alpha ", "ALPHA", "alpha " and " Alpha" all match once trimmed and compared without
        // case.
        t.applyConfiguration(" Alpha ");
        g.applyConfiguration("ALPHA", ALL);
        assertTrue(TeslaGroupRegistry.isGroupPowered(w.level, "alpha ", p.getUUID()));
        assertEquals(1, count(w, " Alpha", p));
        // Unloading the terminal's chunk disarms the gate. Unloading the gate's chunk drops it
        // from the count.
        w.level.unloadChunk(T);
        assertFalse(g.isEffectivelyArmed());
        w.level.unloadChunk(G);
        assertEquals(0, count(w, "alpha", p));
    }

    @Test
    void terminalsArmOnlyGatesOfLinkedOwners() {
        var w = new TestWorld();
        var a = w.join("Ann");
        var b = w.join("Bob");
        // Ann's terminal and Bob's gate share group g but start unlinked, so the gate is not
        // armed. Once they share a team, the gate arms and Ann's count includes it.
        terminal(w, a, "g");
        var g = gate(w, b, "g");
        assertFalse(g.isEffectivelyArmed());
        assertEquals(0, count(w, "g", a));
        team(w, "Ann", "Bob");
        assertTrue(g.isEffectivelyArmed());
        assertEquals(1, count(w, "g", a));
    }

    @Test
    void ownersMatesOpsAndHostMayConfigureStrangersAreRefused() {
        var w = new TestWorld();
        var o = w.join("Olga");
        var m = w.join("Mia");
        var op = w.join("Otto");
        var h = w.join("Hugo");
        var s = w.join("Sam");
        var id = o.getUUID();
        // A team-mate, an operator and the singleplayer host each pass for Olga's id; Sam, a
        // stranger, does not.
        team(w, "Olga", "Mia");
        w.server.getPlayerList().op(op.getGameProfile());
        w.server.setSingleplayerProfile(h.getGameProfile());
        assertTrue(TeslaOwners.mayConfigure(m, id) && TeslaOwners.mayConfigure(op, id) && TeslaOwners.mayConfigure(h, id));
        assertFalse(TeslaOwners.mayConfigure(s, id));
        // A refusal names the known owner in the action bar. An unknown owner UUID gets the
        // generic text.
        TeslaOwners.refuse(s, id);
        assertTrue(s.lastActionBarMessage().getString().contains("Olga"));
        TeslaOwners.refuse(s, UUID.randomUUID());
        assertEquals("Only the owner or their team may configure this.", s.lastActionBarMessage().getString());
        // With the OWNER_ONLY game rule off, Sam may configure and counts as linked to Olga's id.
        w.server.getGameRules().getRule(TeslaOwners.OWNER_ONLY).set(false, w.server);
        assertTrue(TeslaOwners.mayConfigure(s, id));
        assertTrue(TeslaOwners.linked(w.level, id, s.getUUID()));
    }

    @Test
    void editSessionsAreOneShotForTheirKindPlaceRangeAndDimension() {
        var w = new TestWorld();
        var p = w.join("Ann");
        // Same profile and spot as Ann, but in the Nether, so only the dimension differs.
        var n = new ServerPlayer(w.server, w.server.getLevel(Level.NETHER), p.getGameProfile());
        n.setPos(0.5, 0, 4.5);
        // A wrong kind fails, and the next line shows that the failed consume still spent the
        // session.
        assertFalse(session(p, p, false, P));
        assertFalse(TeslaEditSessions.consume(p, true, P));
        assertFalse(session(p, p, true, P.above()));
        assertFalse(session(p, n, true, P));
        // At z 12, about 10 blocks from P, is out of range. The join spot, about 2.5 blocks away,
        // is in range.
        p.setPos(0.5, 0, 12);
        assertFalse(session(p, p, true, P));
        p.setPos(0.5, 0, 4.5);
        assertTrue(session(p, p, true, P));
        // A successful consume ends the session too.
        assertFalse(TeslaEditSessions.consume(p, true, P));
    }

    @Test
    void saveCapsALongNameAfterTrimming() {
        var w = new TestWorld();
        // client also connects the host's client as Ann, so sendSave goes out as her. She places a
        // terminal at P and uses the configurator on it before saving.
        var p = w.client("Ann");
        TestWorld.use(p, TeslaGatesMod.TESLA_CONTROL_TERMINAL_ITEM.get(), P);
        TestWorld.use(p, TeslaGatesMod.TESLA_CONFIGURATOR_ITEM.get(), P);
        // Ten characters repeated four times gives 40. Trimming must come first: capping first
        // would keep the two leading spaces, so the saved name would not equal name.substring(0,
        // 32).
        String name = "North Gate".repeat(4);
        TeslaNetwork.sendSave(true, P, "  " + name + " ", ALL, false);
        assertEquals(name.substring(0, 32), ((TeslaControlTerminalBlockEntity) w.level.getBlockEntity(P)).groupName());
    }

    @Test
    void gateWithUnknownPhaseLoadsAsOff() {
        var w = new TestWorld();
        var g = gate(w, w.join("Ann"), "g");
        var tag = new CompoundTag();
        var r = w.level.registryAccess();
        // A known phase name in the update tag is taken as given, and an unknown one loads as OFF
        // instead of throwing.
        tag.putString("phase", "DISCHARGING");
        g.handleUpdateTag(tag, r);
        assertEquals(DISCHARGING, g.phase());
        tag.putString("phase", "BOGUS");
        g.handleUpdateTag(tag, r);
        assertEquals(OFF, g.phase());
    }

    @Test
    void oldIdsAreAddedOnceAndRemapOnlyKnownBlocks() {
        // The second world loads the mod again, and the alias count must stay 9, so old ids are
        // added only once.
        new TestWorld();
        long n = oldNames();
        new TestWorld();
        assertEquals(9, n);
        assertEquals(n, oldNames());
        // An old id with no current block keeps a null target. Old tesla_gate_top remaps to the
        // current TESLA_GATE_TOP block.
        var e = new MissingMappingsEvent(Registries.BLOCK, ForgeRegistries.BLOCKS, List.of(old("no_such_block"), old("tesla_gate_top")));
        MinecraftForge.EVENT_BUS.post(e);
        assertNull(e.getAllMappings().get(0).getTarget());
        assertSame(TeslaGatesMod.TESLA_GATE_TOP.get(), e.getAllMappings().get(1).getTarget());
    }

    @Test
    void geometryRefusesBadCountsAndCentresASinglePair() {
        var a = new Vec3d(0, 0, 0);
        var b = new Vec3d(0, 3, 0);
        bad(() -> ArcGenerator.generate(a, b, 0, 1, 1, 1));
        assertTrue(ArcGenerator.branches(List.of(a, a, b, b), 1, 1, 1).isEmpty());
        // 0 as the first argument throws. With 1, the single pair sits at y 2 on both sides,
        // midway between the arguments 1 and 3.
        bad(() -> DefaultEmitterLayouts.evenlySpaced(0, 1, 3, 1, 0));
        var pair = DefaultEmitterLayouts.evenlySpaced(1, 1, 3, 1, 0).get(0);
        assertEquals(2, pair.left().y());
        assertEquals(2, pair.right().y());
    }
}
