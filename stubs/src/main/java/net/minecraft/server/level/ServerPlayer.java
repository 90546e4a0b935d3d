// Stand-in for Minecraft's ServerPlayer: keeps the last action-bar message for the host to read.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private final MinecraftServer server;
    private Component lastActionBarMessage;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    @Override public MinecraftServer getServer() { return server; }
    @Override public boolean isCreative() { return gameMode.isCreative(); }
    @Override public boolean isSpectator() { return gameMode.getGameModeForPlayer() == GameType.SPECTATOR; }
    public boolean setGameMode(GameType gameType) { return gameMode.changeGameModeForPlayer(gameType); }
    public boolean hasPermissions(int level) { return server.getProfilePermissions(getGameProfile()) >= level; }

    /**
     * Nothing is sent. Action-bar messages are only kept for lastActionBarMessage and chat is
     * dropped, while the game sends both to the client.
     */
    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        if (actionBar) lastActionBarMessage = message;
    }

    public Component lastActionBarMessage() { return lastActionBarMessage; }
}
