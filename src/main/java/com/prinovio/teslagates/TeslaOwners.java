/*
 * Applies an owner-only rule, switched by a boolean gamerule that defaults to true: linked decides
 * whether two owners may share a group, mayConfigure whether a player may edit something owned by
 * another, and refuse tells the player who the owner is. Two different owners count as linked when
 * they share a scoreboard team, with names found from the online player list first and then the
 * profile cache.
 */
package com.prinovio.teslagates;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.PlayerTeam;

public final class TeslaOwners {
    public static final GameRules.Key<GameRules.BooleanValue> OWNER_ONLY =
            GameRules.register("teslaGatesOwnerOnly", GameRules.Category.MISC, GameRules.BooleanValue.create(true));

    private TeslaOwners() {
    }

    public static void init() {
        // Classloading the constant registers the gamerule before a world is created.
    }

    public static boolean enabled(Level level) {
        // Client levels always report the rule off, so linked is true there.
        return level != null && !level.isClientSide() && level.getGameRules().getBoolean(OWNER_ONLY);
    }

    public static boolean linked(Level level, UUID first, UUID second) {
        // An unknown owner on either side counts as linked.
        return !enabled(level) || first == null || second == null
                || first.equals(second) || sameTeam(level.getServer(), first, second);
    }

    public static boolean mayConfigure(ServerPlayer player, UUID owner) {
        if (!enabled(player.level()) || owner == null || owner.equals(player.getUUID())) {
            return true;
        }
        MinecraftServer server = player.getServer();
        // Beyond team mates, permission level 2 and the host of a singleplayer world may
        // configure.
        return player.hasPermissions(2)
                || server != null && server.isSingleplayerOwner(player.getGameProfile())
                || sameTeam(server, player.getUUID(), owner);
    }

    public static void refuse(ServerPlayer player, UUID owner) {
        String name = nameOf(player.getServer(), owner);
        Component message = name == null
                ? Component.translatable("message.tresvaneteslagates.owner_only_unknown")
                : Component.translatable("message.tresvaneteslagates.owner_only", name);
        // The true flag shows the red message above the hotbar instead of in chat.
        player.displayClientMessage(message.copy().withStyle(ChatFormatting.RED), true);
    }

    private static boolean sameTeam(MinecraftServer server, UUID first, UUID second) {
        if (server == null) {
            return false;
        }
        String firstName = nameOf(server, first);
        String secondName = nameOf(server, second);
        if (firstName == null || secondName == null) {
            return false;
        }
        PlayerTeam firstTeam = server.getScoreboard().getPlayersTeam(firstName);
        // Two players with no team never match, because a null team is rejected first.
        return firstTeam != null && firstTeam == server.getScoreboard().getPlayersTeam(secondName);
    }

    private static String nameOf(MinecraftServer server, UUID uuid) {
        if (server == null || uuid == null) {
            return null;
        }
        ServerPlayer online = server.getPlayerList().getPlayer(uuid);
        if (online != null) {
            return online.getScoreboardName();
        }
        GameProfileCache cache = server.getProfileCache();
        // A UUID absent from both the player list and the cache yields null, which makes sameTeam
        // false.
        return cache == null ? null : cache.get(uuid).map(GameProfile::getName).orElse(null);
    }
}
