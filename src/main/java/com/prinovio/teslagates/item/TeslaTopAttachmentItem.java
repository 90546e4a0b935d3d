/*
 * Block item for the top attachment. It places through BlockItem unchanged, but tells the player
 * why a placement failed when the spot is not directly above a tesla gate top block. Its tooltip
 * adds a gray hint line.
 */
package com.prinovio.teslagates.item;

import com.prinovio.teslagates.TeslaGatesMod;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.NotNull;

public final class TeslaTopAttachmentItem extends BlockItem {
    public TeslaTopAttachmentItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public InteractionResult place(BlockPlaceContext context) {
        // The check runs before super.place, so it sees the world as it was before the placement
        // attempt; it tests the block beneath the clicked position.
        boolean directlyAboveGate = context.getLevel()
                .getBlockState(context.getClickedPos().below())
                .is(TeslaGatesMod.TESLA_GATE_TOP.get());
        InteractionResult result = super.place(context);
        Player player = context.getPlayer();
        // The hint appears only when placement failed away from a gate top and a player is
        // present, and only on the server, so it is sent once; true shows it in the action bar
        // rather than in chat.
        if (!directlyAboveGate
                && result == InteractionResult.FAIL
                && player != null
                && !context.getLevel().isClientSide) {
            player.displayClientMessage(Component.translatable(
                    "message.tresvaneteslagates.top_attachment_placement"), true);
        }
        return result;
    }

    @Override
    public void appendHoverText(@NotNull ItemStack stack, @NotNull TooltipContext context,
                                @NotNull List<Component> tooltip, @NotNull TooltipFlag flag) {
        // The gray hint line comes before any lines the superclass adds.
        tooltip.add(Component.translatable("tooltip.tresvaneteslagates.top_attachment")
                .withStyle(ChatFormatting.GRAY));
        super.appendHoverText(stack, context, tooltip, flag);
    }
}
