// Stand-in for Forge's PacketDistributor: to one player's client, or to the server.
package net.minecraftforge.network;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(PacketFlow.CLIENTBOUND);
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(PacketFlow.SERVERBOUND);
    private final PacketFlow flow;
    private PacketDistributor(PacketFlow flow) { this.flow = flow; }
    public PacketTarget with(T value) { return new PacketTarget(flow, value instanceof ServerPlayer player ? player : null); }
    public PacketTarget noArg() { return new PacketTarget(flow, null); }

    public static class PacketTarget {
        final PacketFlow flow;
        final ServerPlayer player;
        PacketTarget(PacketFlow flow, ServerPlayer player) { this.flow = flow; this.player = player; }
    }
}
