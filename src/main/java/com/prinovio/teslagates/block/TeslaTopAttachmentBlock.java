/*
 * A block that stands only on a gate's top part. canSurvive checks the block underneath, and
 * updateShape turns the attachment into air once that block is no longer the top part.
 */
package com.prinovio.teslagates.block;

import com.prinovio.teslagates.TeslaGatesMod;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;

/** Sits only directly on top of a gate, and goes when the gate top under it does. */
public final class TeslaTopAttachmentBlock extends Block {
    /**
     * Hardness 4, the mod's blast resistance, a correct tool for drops, and no occlusion.
     */
    public TeslaTopAttachmentBlock() {
        super(BlockBehaviour.Properties.of().mapColor(MapColor.METAL).sound(SoundType.METAL)
                .strength(4.0F, TeslaGatesMod.BLAST_PROOF).requiresCorrectToolForDrops().noOcclusion());
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return level.getBlockState(pos.below()).is(TeslaGatesMod.TESLA_GATE_TOP.get());
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Only a change below matters; updates from any other side keep the state even if support
        // is gone.
        return direction == Direction.DOWN && !canSurvive(state, level, pos) ? Blocks.AIR.defaultBlockState() : state;
    }
}
