// Stand-in for Minecraft's GameProfileCache: profiles of players seen before.
package net.minecraft.server.players;

import java.util.*;

import com.mojang.authlib.GameProfile;

public class GameProfileCache {
    private final Map<UUID, GameProfile> profiles = new HashMap<>();
    public void add(GameProfile profile) { profiles.put(profile.getId(), profile); }
    public Optional<GameProfile> get(UUID id) { return Optional.ofNullable(profiles.get(id)); }
}
