// Stand-in for Minecraft's Scoreboard: teams and who is on them.
package net.minecraft.world.scores;

import java.util.*;

public class Scoreboard {
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();
    public PlayerTeam addPlayerTeam(String name) { return new PlayerTeam(this, name); }
    public boolean addPlayerToTeam(String player, PlayerTeam team) { return teamsByPlayer.put(player, team) != team; }
    public PlayerTeam getPlayersTeam(String player) { return teamsByPlayer.get(player); }
}
