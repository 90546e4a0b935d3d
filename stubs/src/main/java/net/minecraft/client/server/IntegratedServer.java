// Stand-in for Minecraft's IntegratedServer: the server a client runs for its own world.
package net.minecraft.client.server;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerAboutToStartEvent;

public class IntegratedServer extends MinecraftServer {
    public boolean initServer() { MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(this)); return true; }
}
