// Stand-in for Minecraft's MinecraftServer: an overworld and a nether, players, teams and game rules.
package net.minecraft.server;

import java.util.*;
import java.util.function.BooleanSupplier;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.*;

public abstract class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final ServerScoreboard scoreboard = new ServerScoreboard();
    private final PlayerList playerList = new PlayerList(this);
    private final GameProfileCache profileCache = new GameProfileCache();
    private final GameRules gameRules = new GameRules();
    private GameProfile singleplayerProfile;

    protected MinecraftServer() {
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER));
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }
    public ServerScoreboard getScoreboard() { return scoreboard; }
    public PlayerList getPlayerList() { return playerList; }
    public GameProfileCache getProfileCache() { return profileCache; }
    public GameRules getGameRules() { return gameRules; }
    public void setSingleplayerProfile(GameProfile profile) { singleplayerProfile = profile; }

    public boolean isSingleplayerOwner(GameProfile profile) {
        return singleplayerProfile != null && profile.getName().equals(singleplayerProfile.getName());
    }

    /**
     * Operators always get level 4 and others get 0. The game uses the level stored in each
     * operator's entry.
     */
    public int getProfilePermissions(GameProfile profile) { return playerList.isOp(profile) ? 4 : 0; }
    /**
     * The time budget is ignored, and only the levels are ticked.
     */
    public void tickServer(BooleanSupplier hasTimeLeft) { levels.values().forEach(Level::tick); }
}
