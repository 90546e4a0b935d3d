package com.prinovio.teslagates;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModLoader;

/** A started server with the mod loaded by the stand-in's loader, as the game would run it. */
final class TestWorld {
    final IntegratedServer server;
    final ServerLevel level;

    TestWorld() {
        ModLoader.load(TeslaGatesMod.class);
        server = new IntegratedServer();
        server.initServer();
        level = server.overworld();
    }

    /** A player who logged in, standing south of the origin and looking north. */
    ServerPlayer join(String name) {
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), name));
        server.getPlayerList().placeNewPlayer(player);
        player.setPos(0.5, 0.0, 4.5);
        player.setYRot(180.0F);
        return player;
    }

    /** Joins the player and connects this host's client as them. */
    ServerPlayer client(String name) {
        ServerPlayer player = join(name);
        Minecraft.getInstance().connect(player);
        return player;
    }

    static InteractionResult use(ServerPlayer player, Item item, BlockPos pos) {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        return player.gameMode.useItemOn(player, player.level(), player.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer(() -> true);
            Minecraft.getInstance().tick();
        }
    }
}
