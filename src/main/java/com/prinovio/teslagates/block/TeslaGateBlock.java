package com.prinovio.teslagates.block;

import com.prinovio.teslagates.TeslaGatesMod;
import com.prinovio.teslagates.blockentity.TeslaGateBlockEntity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

/**
 * The gate controller. It faces the player who placed it and keeps its frame of part blocks
 * standing around it.
 */
public final class TeslaGateBlock extends Block implements EntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    /** Armed by a powered terminal of its group. */
    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    /** Discharging. */
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    public TeslaGateBlock() {
        super(BlockBehaviour.Properties.of().mapColor(MapColor.METAL).sound(SoundType.METAL)
                .strength(4.0F, TeslaGatesMod.BLAST_PROOF).requiresCorrectToolForDrops().noOcclusion()
                .pushReaction(PushReaction.BLOCK));
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH)
                .setValue(LIT, false).setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, LIT, POWERED);
    }

    /**
     * Every place of the frame with its part. With L the facing's counter-clockwise side and R its
     * clockwise side: SIDE two toward L and SIDE_RIGHT two toward R on rows 0 to 2, BOTTOM one
     * toward L and R on row 0, FIELD one toward L, above the controller and one toward R on rows 1
     * and 2, and TOP over all five columns on row 3.
     */
    private static Map<BlockPos, TeslaGatePartBlock.Part> frame(BlockPos controller, Direction facing) {
        Direction left = facing.getCounterClockWise();
        Map<BlockPos, TeslaGatePartBlock.Part> parts = new LinkedHashMap<>();
        for (int column = -2; column <= 2; column++) {
            // Negative columns step toward L, positive ones toward R.
            BlockPos base = controller.relative(left, -column);
            for (int row = 0; row <= 3; row++) {
                TeslaGatePartBlock.Part part = row == 3 ? TeslaGatePartBlock.Part.TOP
                        : column == -2 ? TeslaGatePartBlock.Part.SIDE
                        : column == 2 ? TeslaGatePartBlock.Part.SIDE_RIGHT
                        : row == 0 ? (column == 0 ? null : TeslaGatePartBlock.Part.BOTTOM)
                        : TeslaGatePartBlock.Part.FIELD;
                if (part != null) {
                    parts.put(base.above(row), part);
                }
            }
        }
        return parts;
    }

    public static boolean contains(BlockPos controller, Direction facing, BlockPos pos) {
        return frame(controller, facing).containsKey(pos);
    }

    /** Puts back every missing part where air or a replaceable block stands. */
    public static void ensureStructure(Level level, BlockPos controller, Direction facing) {
        frame(controller, facing).forEach((pos, part) -> {
            if (level.getBlockState(pos).canBeReplaced()) {
                level.setBlock(pos, TeslaGatePartBlock.blockFor(part).defaultBlockState()
                        .setValue(TeslaGatePartBlock.FACING, facing), Block.UPDATE_ALL);
            }
        });
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction facing = context.getHorizontalDirection().getOpposite();
        // Refused unless the whole frame has room.
        for (BlockPos pos : frame(context.getClickedPos(), facing).keySet()) {
            if (!context.getLevel().getBlockState(pos).canBeReplaced()) {
                return null;
            }
        }
        return defaultBlockState().setValue(FACING, facing);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        if (level.isClientSide) {
            return;
        }
        if (placer != null && level.getBlockEntity(pos) instanceof TeslaGateBlockEntity gate) {
            gate.setOwner(placer.getUUID());
        }
        ensureStructure(level, pos, state.getValue(FACING));
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!newState.is(this)) {
            // The frame goes with its controller; the parts drop nothing.
            frame(pos, state.getValue(FACING)).forEach((partPos, part) -> {
                if (level.getBlockState(partPos).is(TeslaGatePartBlock.blockFor(part))) {
                    level.removeBlock(partPos, false);
                }
            });
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TeslaGateBlockEntity(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return type == TeslaGatesMod.TESLA_GATE_BE.get()
                ? (BlockEntityTicker<T>) (BlockEntityTicker<TeslaGateBlockEntity>) TeslaGateBlockEntity::tick
                : null;
    }
}
