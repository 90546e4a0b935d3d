/*
 * Drives the mod end to end from a main method. It loads the mod, starts an integrated server with
 * one player tied to the client, and has that player place a control terminal and a gate, power
 * the terminal with a redstone block, and name both through configurator screens. The use, type,
 * press and find helpers act on the player's held item and on whatever screen the client has open,
 * so each type or press must follow a use that opened a screen. A tick loop then prints each
 * change in the gate's lit state, every new sound and each phase change, and mob health and client
 * sparks are printed last.
 */
package example;

import com.mojang.authlib.GameProfile;
import com.prinovio.teslagates.TeslaGatesMod;
import com.prinovio.teslagates.block.TeslaGateBlock;
import com.prinovio.teslagates.blockentity.TeslaGateBlockEntity;
import com.prinovio.teslagates.common.GatePhase;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModLoader;

/**
 * Plays the host's part with the stand-in of stubs/: loads the mod, starts a world, and has one
 * player build, configure and arm a gate until it has fired once.
 */
public final class TeslaGatesExample {
    private TeslaGatesExample() {
    }

    public static void main(String[] args) {
        ModLoader.load(TeslaGatesMod.class);
        IntegratedServer server = new IntegratedServer();
        server.initServer();
        ServerLevel level = server.overworld();
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), "Alex"));
        server.setSingleplayerProfile(player.getGameProfile());
        server.getPlayerList().placeNewPlayer(player);
        Minecraft client = Minecraft.getInstance();
        client.connect(player);
        // South of the gate, looking north at it.
        player.setPos(0.5, 0.0, 6.5);
        // Yaw 180 faces north, so the gate placed below takes the opposite, south, as its facing.
        player.setYRot(180.0F);

        BlockPos gatePos = new BlockPos(0, 0, 0);
        BlockPos terminalPos = new BlockPos(4, 0, 6);
        // Prints the interaction result plus any action bar message, so a refused placement shows
        // why.
        System.out.println("place terminal: " + use(player, TeslaGatesMod.TESLA_CONTROL_TERMINAL_ITEM.get(), terminalPos));
        System.out.println("place gate: " + use(player, TeslaGatesMod.TESLA_GATE_ITEM.get(), gatePos));
        // Scans the 5 by 4 by 5 box around the controller and prints every non-air block except
        // the controller itself, which lists the frame parts the gate put up; the terminal at z 6
        // lies outside the box.
        for (BlockPos pos : BlockPos.betweenClosed(gatePos.offset(-2, 0, -2), gatePos.offset(2, 3, 2))) {
            if (!pos.equals(gatePos) && !level.getBlockState(pos).isAir()) {
                System.out.println("  part " + pos + " " + level.getBlockState(pos));
            }
        }
        // Flag 3 updates neighbours and clients, and the terminal reads its signal live, so it
        // counts as powered from here on.
        level.setBlock(terminalPos.offset(1, 0, 0), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        System.out.println("redstone block placed beside the terminal");

        System.out.println("configurator on terminal: " + use(player, TeslaGatesMod.TESLA_CONFIGURATOR_ITEM.get(), terminalPos));
        type(client, "North Gate");
        press(client, Button.class);
        // Aims at a frame part two blocks east of the controller rather than at the controller, so
        // configuring works through any part.
        System.out.println("configurator on gate side: " + use(player, TeslaGatesMod.TESLA_CONFIGURATOR_ITEM.get(), gatePos.offset(2, 0, 0)));
        // The padding and case differ from the terminal's "North Gate"; the lit lines printed
        // later show whether the two still count as one group.
        type(client, "  north gate ");
        // Two presses: all, players, hostile.
        press(client, CycleButton.class);
        press(client, CycleButton.class);
        press(client, Button.class);

        // Both mobs stand at z 0.5 inside the field columns, at x 1.5 and x -0.5, so the final
        // health line shows which of them the chosen target mode hit.
        LivingEntity zombie = spawn(new Zombie(level), 1.5);
        LivingEntity pig = spawn(new Pig(level), -0.5);
        TeslaGateBlockEntity gate = (TeslaGateBlockEntity) level.getBlockEntity(gatePos);
        System.out.println("gate '" + gate.gateName() + "' targets " + gate.targetMode());

        GatePhase phase = gate.phase();
        boolean lit = false;
        int heard = 0;
        boolean fired = false;
        // Runs at most 400 ticks and stops early on the first tick where the gate has discharged
        // and has since moved to another phase.
        for (int tick = 1; tick <= 400 && !(fired && gate.phase() != GatePhase.DISCHARGING); tick++) {
            server.tickServer(() -> true);
            client.tick();
            if (level.getBlockState(gatePos).getValue(TeslaGateBlock.LIT) != lit) {
                lit = !lit;
                System.out.println("tick " + tick + ": gate " + (lit ? "lit (armed)" : "dark"));
            }
            // heard indexes the level's sound list, so each sound is printed once, on the tick it
            // first appears.
            for (; heard < level.sounds.size(); heard++) {
                System.out.println("tick " + tick + ": sound " + level.sounds.get(heard));
            }
            if (gate.phase() != phase) {
                phase = gate.phase();
                // The OR keeps fired true once any discharge has been seen.
                fired |= phase == GatePhase.DISCHARGING;
                System.out.println("tick " + tick + ": phase " + phase);
            }
        }
        System.out.println("zombie health " + zombie.getHealth() + ", pig health " + pig.getHealth());
        System.out.println("sparks seen by the client: " + client.level.particles.size());
    }

    /**
     * Puts a fresh stack of the item in the main hand and clicks the top face of pos at its
     * centre. The result text gets the action bar message appended when the player has one.
     */
    private static String use(ServerPlayer player, Item item, BlockPos pos) {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        String result = player.gameMode.useItemOn(player, player.level(), player.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)).toString();
        return player.lastActionBarMessage() == null ? result : result + " (" + player.lastActionBarMessage().getString() + ")";
    }

    /**
     * Empties the first edit box on the open screen before inserting, so the box holds exactly
     * text; with no screen or no edit box it throws.
     */
    private static void type(Minecraft client, String text) {
        System.out.println("screen '" + client.screen.getTitle().getString() + "' open; typing '" + text + "'");
        EditBox field = find(client, EditBox.class);
        field.setValue("");
        field.insertText(text);
    }

    /**
     * A cycle button advances one step and prints its new label; any other widget is cast to
     * Button, so only those two kinds may be passed.
     */
    private static void press(Minecraft client, Class<? extends GuiEventListener> type) {
        GuiEventListener widget = find(client, type);
        if (widget instanceof CycleButton<?> cycle) {
            cycle.onPress();
            System.out.println("  target mode now " + cycle.getMessage().getString());
        } else {
            ((Button) widget).onPress();
            System.out.println("  Done pressed");
        }
    }

    /**
     * Returns the first child of the screen in its own order that matches type, and throws
     * NoSuchElementException when none does.
     */
    private static <T> T find(Minecraft client, Class<T> type) {
        return client.screen.children().stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    /**
     * Sets y 0.1 and z 0.5, the row the gate's field covers, and returns the same mob so its
     * health can be read afterwards.
     */
    private static LivingEntity spawn(LivingEntity mob, double x) {
        mob.setPos(x, 0.1, 0.5);
        mob.level().addFreshEntity(mob);
        return mob;
    }
}
