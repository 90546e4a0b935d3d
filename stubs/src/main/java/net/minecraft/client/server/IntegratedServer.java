// Stand-in for Minecraft's IntegratedServer: the server a client runs for its own world.
package net.minecraft.client.server;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerAboutToStartEvent;

public class IntegratedServer extends MinecraftServer {
    /** Starts the server: Forge tells the mods before any world is read. */
    public boolean initServer() {
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(this));
        return true;
    }
}
