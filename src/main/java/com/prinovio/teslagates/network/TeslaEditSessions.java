package com.prinovio.teslagates.network;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/** Server-side grants issued when the owner opens one of the two configuration screens. */
public final class TeslaEditSessions {
    /**
     * Ten minutes (600,000 ms) from open until the save permit lapses.
     */
    private static final long SESSION_MS = 600_000L;
    /**
     * Squared so it can be compared with distanceToSqr directly; 8 * 8 = 64 allows up to 8 blocks
     * from the block centre.
     */
    private static final double MAX_DISTANCE_SQ = 8.0 * 8.0;
    /**
     * Holds one pending session per player, so opening another screen replaces the earlier grant.
     */
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();

    private record Session(boolean terminal, ResourceKey<Level> dimension, BlockPos pos, long expiresAt) {}
    private TeslaEditSessions() {}

    /** Issues a one-shot save permit only after TeslaOwners has already allowed the current player. */
    public static void open(ServerPlayer player, boolean terminal, BlockPos pos) {
        long now = System.currentTimeMillis();
        // Expired entries are purged on each open so abandoned sessions do not pile up in the map.
        SESSIONS.values().removeIf(session -> session.expiresAt() < now);
        // Stored as an immutable copy so later changes to a mutable caller position cannot move
        // the grant.
        SESSIONS.put(player.getUUID(), new Session(terminal, player.level().dimension(), pos.immutable(), now + SESSION_MS));
    }

    /** Rechecks session kind, position, expiry, dimension, loaded state, distance and interaction rights. */
    public static boolean consume(ServerPlayer player, boolean terminal, BlockPos pos) {
        // Removed before any check, so every save attempt spends the session, even a rejected one.
        Session session = SESSIONS.remove(player.getUUID());
        if (session == null || session.terminal() != terminal || !session.pos().equals(pos)
                || session.expiresAt() < System.currentTimeMillis()
                || !session.dimension().equals(player.level().dimension())) return false;
        Level level = player.level();
        return !player.isSpectator()
                && level.isLoaded(pos)
                && player.distanceToSqr(pos.getCenter()) <= MAX_DISTANCE_SQ
                && player.mayInteract(level, pos);
    }

    /** Clears a player's pending session. */
    public static void drop(UUID player) { SESSIONS.remove(player); }
}
