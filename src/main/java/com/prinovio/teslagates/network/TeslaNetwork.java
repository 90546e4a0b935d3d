/*
 * Carries gate and terminal configuration between the server and client screens over one channel
 * with two packet kinds. Opening a screen on the server checks ownership, records an edit session
 * with TeslaEditSessions, then sends an OpenPacket that the client turns into a TeslaConfigScreen.
 * A save travels back as a SavePacket and is applied on the server thread by applySave, where
 * consuming that session decides whether anything changes. register must run before any send, so
 * both packet ids exist.
 */
package com.prinovio.teslagates.network;

import com.prinovio.teslagates.TeslaGatesMod;
import com.prinovio.teslagates.TeslaOwners;
import com.prinovio.teslagates.blockentity.TeslaControlTerminalBlockEntity;
import com.prinovio.teslagates.blockentity.TeslaGateBlockEntity;
import com.prinovio.teslagates.client.TeslaConfigScreen;
import com.prinovio.teslagates.common.TargetMode;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.network.CustomPayloadEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;

/**
 * Transfers configuration between server-owned block entities and client screens.
 *
 * <p>The server checks ownership when a screen is opened and, on save, rechecks the edit session,
 * loaded state, distance and (for gates) the held configurator before the block entity applies any change.</p>
 */
public final class TeslaNetwork {
    private static final SimpleChannel CHANNEL = ChannelBuilder.named(
            ResourceLocation.fromNamespaceAndPath(TeslaGatesMod.MOD_ID, "main")
    ).networkProtocolVersion(1).simpleChannel();
    /**
     * Guards register against repeated calls; the method is synchronized, so two threads cannot
     * both pass the check.
     */
    private static boolean registered;

    private TeslaNetwork() {}

    /** Registers both packets once. */
    public static synchronized void register() {
        if (registered) return;
        registered = true;
        // Ids 0 and 1 identify the packets on the wire, and each direction limits a packet to
        // clientbound or serverbound use.
        CHANNEL.messageBuilder(OpenPacket.class, 0).direction(NetworkDirection.PLAY_TO_CLIENT.direction())
                .encoder(OpenPacket::encode).decoder(OpenPacket::decode)
                .consumerNetworkThread(OpenPacket::handle).add();
        CHANNEL.messageBuilder(SavePacket.class, 1).direction(NetworkDirection.PLAY_TO_SERVER.direction())
                .encoder(SavePacket::encode).decoder(SavePacket::decode)
                .consumerNetworkThread(SavePacket::handle).add();
    }

    /** Gate GUI entry point. */
    public static void openGateScreen(ServerPlayer player, TeslaGateBlockEntity gate) {
        if (!TeslaOwners.mayConfigure(player, gate.owner())) {
            TeslaOwners.refuse(player, gate.owner());
            return;
        }
        // The session is recorded before the packet goes out, so the later save can find it. A new
        // open replaces any earlier session for this player, so only the latest screen can save.
        TeslaEditSessions.open(player, false, gate.getBlockPos());
        CHANNEL.send(new OpenPacket(false, gate.getBlockPos(), gate.gateName(), gate.targetMode(), false, 0),
                PacketDistributor.PLAYER.with(player));
    }

    /** Terminal GUI entry point with the server's count of matching gates. */
    public static void openTerminalScreen(ServerPlayer player, TeslaControlTerminalBlockEntity terminal) {
        if (!TeslaOwners.mayConfigure(player, terminal.owner())) {
            TeslaOwners.refuse(player, terminal.owner());
            return;
        }
        TeslaEditSessions.open(player, true, terminal.getBlockPos());
        // Terminals send TargetMode.ALL and false in the mode and active fields; the matching gate
        // count is the only terminal-specific extra.
        CHANNEL.send(new OpenPacket(true, terminal.getBlockPos(), terminal.groupName(), TargetMode.ALL, false,
                terminal.matchingGateCount()), PacketDistributor.PLAYER.with(player));
    }

    /** Sends a save request from the client screen to the server. */
    public static void sendSave(boolean terminal, BlockPos pos, String name, TargetMode mode, boolean active) {
        // The name is trimmed and capped here and again when the server decodes it.
        CHANNEL.send(new SavePacket(terminal, pos, sanitizeName(name), mode, active), PacketDistributor.SERVER.noArg());
    }

    private record OpenPacket(
            boolean terminal,
            BlockPos pos,
            String name,
            TargetMode mode,
            boolean active,
            int matchingCount
    ) {
        static void encode(OpenPacket packet, FriendlyByteBuf buffer) {
            buffer.writeBoolean(packet.terminal);
            buffer.writeBlockPos(packet.pos);
            // The 32-character cap matches sanitizeName, so a sanitized name always fits; decode
            // reads with the same cap.
            buffer.writeUtf(packet.name, 32);
            // The mode travels as its ordinal and comes back through TargetMode.byId, so
            // reordering the enum changes what old values mean.
            buffer.writeVarInt(packet.mode.ordinal());
            buffer.writeBoolean(packet.active);
            buffer.writeVarInt(packet.matchingCount);
        }

        static OpenPacket decode(FriendlyByteBuf buffer) {
            // Reads must follow exactly the field order written by encode.
            return new OpenPacket(buffer.readBoolean(), buffer.readBlockPos(), buffer.readUtf(32),
                    TargetMode.byId(buffer.readVarInt()), buffer.readBoolean(), buffer.readVarInt());
        }

        static void handle(OpenPacket packet, CustomPayloadEvent.Context context) {
            // Work is moved off the network thread, and DistExecutor runs the screen code only on
            // a client.
            context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> TeslaConfigScreen.open(packet.terminal, packet.pos, packet.name, packet.mode,
                            packet.active, packet.matchingCount)));
            context.setPacketHandled(true);
        }
    }

    private record SavePacket(boolean terminal, BlockPos pos, String name, TargetMode mode, boolean active) {
        static void encode(SavePacket packet, FriendlyByteBuf buffer) {
            buffer.writeBoolean(packet.terminal);
            buffer.writeBlockPos(packet.pos);
            buffer.writeUtf(packet.name, 32);
            buffer.writeVarInt(packet.mode.ordinal());
            buffer.writeBoolean(packet.active);
        }

        static SavePacket decode(FriendlyByteBuf buffer) {
            // The server sanitizes the received name itself rather than relying on the client.
            return new SavePacket(buffer.readBoolean(), buffer.readBlockPos(), sanitizeName(buffer.readUtf(32)),
                    TargetMode.byId(buffer.readVarInt()), buffer.readBoolean());
        }

        static void handle(SavePacket packet, CustomPayloadEvent.Context context) {
            context.enqueueWork(() -> applySave(context.getSender(), packet));
            context.setPacketHandled(true);
        }
    }

    private static void applySave(ServerPlayer player, SavePacket packet) {
        // consume removes the session even when its checks fail, so each opened screen allows at
        // most one save attempt. getSender can be null, and such packets are dropped.
        if (player == null || !TeslaEditSessions.consume(player, packet.terminal, packet.pos)) return;
        if (packet.terminal) {
            // If the block at pos is no longer a terminal, nothing is applied; mode and active are
            // ignored for terminals.
            if (player.level().getBlockEntity(packet.pos) instanceof TeslaControlTerminalBlockEntity terminal) {
                terminal.applyConfiguration(packet.name);
            }
            return;
        }
        // Gate edits also require holding the configurator in either hand.
        boolean holdingTool = player.getMainHandItem().is(TeslaGatesMod.TESLA_CONFIGURATOR_ITEM.get())
                || player.getOffhandItem().is(TeslaGatesMod.TESLA_CONFIGURATOR_ITEM.get());
        // The tool check runs after the session is consumed, so a save without the configurator
        // still uses up the session.
        if (holdingTool && player.level().getBlockEntity(packet.pos) instanceof TeslaGateBlockEntity gate) {
            gate.applyConfiguration(packet.name, packet.mode);
        }
    }

    /**
     * Trims and then cuts to 32 characters: null gives "", "  Gate  " gives "Gate", and a
     * 40-character name keeps its first 32. A space at position 32 can therefore remain at the
     * end.
     */
    public static String sanitizeName(String name) {
        String value = name == null ? "" : name.trim();
        return value.length() > 32 ? value.substring(0, 32) : value;
    }
}
