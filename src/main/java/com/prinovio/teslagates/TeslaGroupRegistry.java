/*
 * Keeps, per server, the positions of gate and terminal block entities that registered themselves,
 * and answers group queries from them: whether an active terminal powers a named group, and how
 * many gates carry a name. Only dimension and position are stored, so every query resolves refs
 * back to live block entities and first drops the ones that no longer resolve. All public methods
 * synchronize on the class, and names are compared after trimming and lower-casing.
 */
package com.prinovio.teslagates;

import com.prinovio.teslagates.blockentity.TeslaControlTerminalBlockEntity;
import com.prinovio.teslagates.blockentity.TeslaGateBlockEntity;

import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class TeslaGroupRegistry {
    /**
     * Record equality compares dimension and position, so a freshly built Ref removes or matches a
     * stored one.
     */
    private record Ref(ResourceKey<Level> dimension, BlockPos pos) {
    }

    // Weak server keys let the entries go once a server is discarded.
    private static final Map<MinecraftServer, Set<Ref>> GATES = new WeakHashMap<>();
    private static final Map<MinecraftServer, Set<Ref>> TERMINALS = new WeakHashMap<>();

    private TeslaGroupRegistry() {
    }

    public static synchronized void registerGate(TeslaGateBlockEntity gate) {
        register(GATES, gate);
    }

    public static synchronized void unregisterGate(TeslaGateBlockEntity gate) {
        unregister(GATES, gate);
    }

    public static synchronized void registerTerminal(TeslaControlTerminalBlockEntity terminal) {
        register(TERMINALS, terminal);
    }

    public static synchronized void unregisterTerminal(TeslaControlTerminalBlockEntity terminal) {
        unregister(TERMINALS, terminal);
    }

    private static void register(Map<MinecraftServer, Set<Ref>> map, BlockEntity entity) {
        // Only server levels are tracked; the client-side copy of a block entity is ignored.
        if (entity.getLevel() instanceof ServerLevel level) {
            // immutable() stops a mutable position from changing the stored key after insertion.
            map.computeIfAbsent(level.getServer(), ignored -> new HashSet<>())
                    .add(new Ref(level.dimension(), entity.getBlockPos().immutable()));
        }
    }

    private static void unregister(Map<MinecraftServer, Set<Ref>> map, BlockEntity entity) {
        if (entity.getLevel() instanceof ServerLevel level) {
            Set<Ref> refs = map.get(level.getServer());
            if (refs != null) {
                refs.remove(new Ref(level.dimension(), entity.getBlockPos()));
            }
        }
    }

    /**
     * True as soon as one loaded, active terminal has the wanted group name and an owner linked to
     * the given owner; a blank or null name never matches.
     */
    public static synchronized boolean isGroupPowered(ServerLevel level, String groupName, UUID owner) {
        String wanted = normalize(groupName);
        // For example "  Alpha " and "alpha" both normalize to alpha, while "   " becomes empty
        // and returns false here.
        if (wanted.isEmpty()) {
            return false;
        }
        Set<Ref> refs = TERMINALS.get(level.getServer());
        if (refs == null) {
            return false;
        }
        // Drop refs whose terminal is no longer loaded or no longer there.
        refs.removeIf(ref -> terminal(level.getServer(), ref) == null);
        for (Ref ref : refs) {
            TeslaControlTerminalBlockEntity terminal = terminal(level.getServer(), ref);
            if (terminal != null && normalize(terminal.groupName()).equals(wanted)
                    && terminal.isActive() && TeslaOwners.linked(level, terminal.owner(), owner)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts loaded gates whose gateName normalizes to the wanted name and whose owner is linked
     * to owner, pruning stale refs first the same way.
     */
    public static synchronized int countMatchingGates(ServerLevel level, String groupName, UUID owner) {
        String wanted = normalize(groupName);
        if (wanted.isEmpty()) {
            return 0;
        }
        Set<Ref> refs = GATES.get(level.getServer());
        if (refs == null) {
            return 0;
        }
        refs.removeIf(ref -> gate(level.getServer(), ref) == null);
        int count = 0;
        for (Ref ref : refs) {
            TeslaGateBlockEntity gate = gate(level.getServer(), ref);
            if (gate != null && normalize(gate.gateName()).equals(wanted)
                    && TeslaOwners.linked(level, owner, gate.owner())) {
                count++;
            }
        }
        return count;
    }

    private static TeslaGateBlockEntity gate(MinecraftServer server, Ref ref) {
        ServerLevel level = server.getLevel(ref.dimension());
        // Checking isLoaded first keeps a lookup from reaching into an unloaded chunk.
        if (level == null || !level.isLoaded(ref.pos())) {
            return null;
        }
        // A position now holding some other block yields null, which the prune step then removes.
        return level.getBlockEntity(ref.pos()) instanceof TeslaGateBlockEntity gate ? gate : null;
    }

    private static TeslaControlTerminalBlockEntity terminal(MinecraftServer server, Ref ref) {
        ServerLevel level = server.getLevel(ref.dimension());
        if (level == null || !level.isLoaded(ref.pos())) {
            return null;
        }
        return level.getBlockEntity(ref.pos()) instanceof TeslaControlTerminalBlockEntity terminal ? terminal : null;
    }

    private static String normalize(String value) {
        // Locale.ROOT keeps case folding independent of the server's default locale.
        return value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
    }
}
