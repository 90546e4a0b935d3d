// Stand-in for Minecraft's ServerLevel: also copies block changes to the connected client's level.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) { super(dimension, false); this.server = server; }
    @Override public MinecraftServer getServer() { return server; }
    @Override public GameRules getGameRules() { return server.getGameRules(); }

    /**
     * No packets are sent. The block and the block entity's update tag are copied straight into
     * the client's level, and only when the connected player is in this level.
     */
    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        Minecraft client = Minecraft.getInstance();
        ClientLevel copy = client.level;
        if (copy == null || client.connectedPlayer == null || client.connectedPlayer.level() != this) return;
        copy.setBlock(pos, getBlockState(pos), Block.UPDATE_NONE);
        BlockEntity source = getBlockEntity(pos);
        BlockEntity target = copy.getBlockEntity(pos);
        if (source != null && target != null && source.getUpdatePacket() instanceof ClientboundBlockEntityDataPacket packet) {
            target.handleUpdateTag(packet.getTag(), copy.registryAccess());
        }
    }
}
