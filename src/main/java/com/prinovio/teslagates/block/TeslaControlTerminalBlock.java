/*
 * Control terminal block: each placement gets its own terminal block entity, and on the server the
 * placing entity's UUID becomes that entity's owner.
 */
package com.prinovio.teslagates.block;

import com.prinovio.teslagates.TeslaGatesMod;
import com.prinovio.teslagates.blockentity.TeslaControlTerminalBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;

/** Arms every gate of its owner's group name while it gets a redstone signal. */
public final class TeslaControlTerminalBlock extends Block implements EntityBlock {
    /**
     * Hardness 4, with blast resistance from the mod's shared constant, and it drops only when
     * mined with the correct tool.
     */
    public TeslaControlTerminalBlock() {
        super(BlockBehaviour.Properties.of().mapColor(MapColor.METAL).sound(SoundType.METAL)
                .strength(4.0F, TeslaGatesMod.BLAST_PROOF).requiresCorrectToolForDrops());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TeslaControlTerminalBlockEntity(pos, state);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Runs only on the server with a known placer; the instanceof check skips a position
        // without a terminal block entity, leaving the owner unset.
        if (!level.isClientSide && placer != null && level.getBlockEntity(pos) instanceof TeslaControlTerminalBlockEntity terminal) {
            terminal.setOwner(placer.getUUID());
        }
    }
}
