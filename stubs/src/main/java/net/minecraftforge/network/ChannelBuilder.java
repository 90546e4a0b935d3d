// Stand-in for Forge's ChannelBuilder.
package net.minecraftforge.network;

import net.minecraft.resources.ResourceLocation;

public class ChannelBuilder {
    private final ResourceLocation name;
    private ChannelBuilder(ResourceLocation name) { this.name = name; }
    public static ChannelBuilder named(ResourceLocation name) { return new ChannelBuilder(name); }
    /**
     * Ignored here; Forge uses the version to accept connections.
     */
    public ChannelBuilder networkProtocolVersion(int protocolVersion) { return this; }
    public SimpleChannel simpleChannel() { return new SimpleChannel(name); }
}
