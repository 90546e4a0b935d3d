// Stand-in for Forge's SimpleChannel: a loopback between the host's one client and its server.
package net.minecraftforge.network;

import java.util.*;
import java.util.function.*;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

public class SimpleChannel {
    private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new HashMap<>();
    private final ResourceLocation name;
    private final Set<Integer> ids = new HashSet<>();
    private final Map<Class<?>, MessageBuilder<?>> messages = new HashMap<>();

    SimpleChannel(ResourceLocation name) {
        this.name = name;
        CHANNELS.put(name, this);
    }

    public static SimpleChannel named(ResourceLocation name) { return CHANNELS.get(name); }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id) {
        if (!ids.add(id)) throw new IllegalStateException("Message id " + id + " used twice on " + name);
        return new MessageBuilder<>(this, type);
    }

    @SuppressWarnings("unchecked")
    public void send(Object message, PacketDistributor.PacketTarget target) {
        MessageBuilder<Object> type = (MessageBuilder<Object>) messages.get(message.getClass());
        if (type == null || type.flow != target.flow) {
            throw new IllegalStateException("No " + target.flow + " message " + message.getClass() + " on " + name);
        }
        // One client is connected: it gets what is sent to its player, and the server gets what it sends.
        ServerPlayer connected = Minecraft.getInstance().connectedPlayer;
        if (connected == null || target.flow == PacketFlow.CLIENTBOUND && target.player != connected) return;
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        type.encoder.accept(message, buffer);
        // The message is encoded, decoded and handled right away on the sending thread, before
        // send returns; Forge writes the bytes to the connection and the other side handles them
        // later.
        Object received = type.decoder.apply(buffer);
        type.handler.accept(received, new CustomPayloadEvent.Context(target.flow == PacketFlow.SERVERBOUND ? connected : null));
    }

    public static final class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private PacketFlow flow;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, CustomPayloadEvent.Context> handler;
        private MessageBuilder(SimpleChannel channel, Class<M> type) { this.channel = channel; this.type = type; }
        public MessageBuilder<M> direction(PacketFlow flow) { this.flow = flow; return this; }
        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) { this.encoder = encoder; return this; }
        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) { this.decoder = decoder; return this; }

        public MessageBuilder<M> consumerNetworkThread(BiConsumer<M, CustomPayloadEvent.Context> handler) {
            this.handler = handler;
            return this;
        }

        public SimpleChannel add() { channel.messages.put(type, this); return channel; }
    }
}
