// Stand-in for Forge's NetworkDirection.
package net.minecraftforge.network;

import net.minecraft.network.protocol.PacketFlow;

public enum NetworkDirection {
    PLAY_TO_SERVER(PacketFlow.SERVERBOUND),
    PLAY_TO_CLIENT(PacketFlow.CLIENTBOUND);
    private final PacketFlow flow;
    NetworkDirection(PacketFlow flow) { this.flow = flow; }
    public PacketFlow direction() { return flow; }
}
