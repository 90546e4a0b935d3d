/*
 * Single-stack tool that, when used on a block, opens the configuration screen of a control
 * terminal or a gate. Clicking a gate part block is redirected to its controller through
 * findController. The screen is opened through TeslaNetwork only on the server and only for a
 * ServerPlayer. Both sides report success so the click is consumed, while any other block yields
 * PASS and leaves the use to other handlers.
 */
package com.prinovio.teslagates.item;

import com.prinovio.teslagates.block.TeslaControlTerminalBlock;
import com.prinovio.teslagates.block.TeslaGateBlock;
import com.prinovio.teslagates.block.TeslaGatePartBlock;
import com.prinovio.teslagates.blockentity.TeslaControlTerminalBlockEntity;
import com.prinovio.teslagates.blockentity.TeslaGateBlockEntity;
import com.prinovio.teslagates.network.TeslaNetwork;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/** Opens the terminal or gate screen for the clicked Tesla block. */
public final class TeslaConfiguratorItem extends Item {
    public TeslaConfiguratorItem() {
        super(new Item.Properties().stacksTo(1));
    }

    @Override
    public void appendHoverText(@NotNull ItemStack stack, @NotNull TooltipContext context,
                                @NotNull List<Component> tooltip, @NotNull TooltipFlag flag) {
        // The gray hint line comes before any lines the superclass adds.
        tooltip.add(Component.translatable("tooltip.tresvaneteslagates.tesla_configurator")
                .withStyle(ChatFormatting.GRAY));
        super.appendHoverText(stack, context, tooltip, flag);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        // Both the block and its block entity must match; terminals are checked before gates.
        if (level.getBlockState(pos).getBlock() instanceof TeslaControlTerminalBlock
                && level.getBlockEntity(pos) instanceof TeslaControlTerminalBlockEntity terminal) {
            if (!level.isClientSide && context.getPlayer() instanceof ServerPlayer player) {
                TeslaNetwork.openTerminalScreen(player, terminal);
            }
            // sidedSuccess gives SUCCESS on the client and CONSUME on the server.
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
        if (level.getBlockState(pos).getBlock() instanceof TeslaGatePartBlock) {
            // findController may return null, which the next check turns into PASS.
            pos = TeslaGatePartBlock.findController(level, pos);
        }
        if (pos == null || !(level.getBlockState(pos).getBlock() instanceof TeslaGateBlock)
                || !(level.getBlockEntity(pos) instanceof TeslaGateBlockEntity gate)) {
            return InteractionResult.PASS;
        }
        // With no ServerPlayer, for example when getPlayer is null, nothing opens, but the use
        // still counts as success.
        if (!level.isClientSide && context.getPlayer() instanceof ServerPlayer player) {
            TeslaNetwork.openGateScreen(player, gate);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
