/*
 * Defines the invisible, non-controller pieces of a gate structure, each built with a fixed Part
 * and carrying a horizontal FACING that selects its outline and collision shape. The parts hold no
 * gate state of their own and defer to a controller found by findController, which scans nearby
 * positions and asks TeslaGateBlock.contains whether that controller's footprint covers the part.
 * On the server, breaking a part also destroys that controller, and using the configurator item on
 * a part opens the controller's screen.
 */
package com.prinovio.teslagates.block;

import com.prinovio.teslagates.TeslaGatesMod;
import com.prinovio.teslagates.blockentity.TeslaGateBlockEntity;
import com.prinovio.teslagates.network.TeslaNetwork;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class TeslaGatePartBlock extends Block {
    public enum Part { SIDE, SIDE_RIGHT, BOTTOM, TOP, FIELD }

    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    /**
     * Shapes are in sixteenths of a block; NS variants span the full X width and sit in the Z band
     * 5 to 11, EW variants swap the axes.
     */
    private static final VoxelShape NS_RAIL = Block.box(0, 0, 5, 16, 0.890608, 11);
    private static final VoxelShape EW_RAIL = Block.box(5, 0, 0, 11, 0.890608, 16);
    private static final VoxelShape NS_TOP = Block.box(0, 3.546736, 5, 16, 13.074432, 11);
    private static final VoxelShape EW_TOP = Block.box(5, 3.546736, 0, 11, 13.074432, 16);

    private final Part part;

    public TeslaGatePartBlock(Part part) {
        // BLAST_PROOF keeps explosions from breaking the structure. With noLootTable, mining a part
        // yields nothing itself.
        super(BlockBehaviour.Properties.of().mapColor(MapColor.METAL).sound(SoundType.METAL)
                .strength(4.0f, TeslaGatesMod.BLAST_PROOF).noOcclusion().noLootTable().pushReaction(PushReaction.BLOCK));
        this.part = part;
        // Every part starts facing NORTH until placement code sets another horizontal direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    /**
     * Maps a Part to its registered block, so callers can place the right block for each slot of a
     * structure.
     */
    public static Block blockFor(Part part) {
        return switch (part) {
            case SIDE -> TeslaGatesMod.TESLA_GATE_SIDE.get();
            case SIDE_RIGHT -> TeslaGatesMod.TESLA_GATE_SIDE_RIGHT.get();
            case BOTTOM -> TeslaGatesMod.TESLA_GATE_BOTTOM.get();
            case TOP -> TeslaGatesMod.TESLA_GATE_TOP.get();
            case FIELD -> TeslaGatesMod.TESLA_GATE_FIELD.get();
        };
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // No block model is drawn for any part; only the shapes below give it an outline and
        // collision.
        return RenderShape.INVISIBLE;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shape(state);
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shape(state);
    }

    private VoxelShape shape(BlockState state) {
        // True for NORTH and SOUTH, whose axis is Z, which selects the NS rail and top shapes.
        boolean ns = state.getValue(FACING).getAxis() == Direction.Axis.Z;
        return switch (part) {
            case SIDE -> sideShape(state.getValue(FACING), false);
            case SIDE_RIGHT -> sideShape(state.getValue(FACING), true);
            case BOTTOM -> ns ? NS_RAIL : EW_RAIL;
            case TOP -> ns ? NS_TOP : EW_TOP;
            // An empty shape gives FIELD no outline and no collision, so entities pass through it.
            case FIELD -> Shapes.empty();
        };
    }

    /**
     * Left and right swap between opposite facings; for example NORTH puts the left post at x 0 to
     * 5 and the right at 11 to 16, while SOUTH reverses them.
     */
    private static VoxelShape sideShape(Direction facing, boolean right) {
        return switch (facing) {
            case NORTH -> right ? Block.box(11, 0, 5, 16, 16, 11) : Block.box(0, 0, 5, 5, 16, 11);
            case SOUTH -> right ? Block.box(0, 0, 5, 5, 16, 11) : Block.box(11, 0, 5, 16, 16, 11);
            case EAST -> right ? Block.box(5, 0, 11, 11, 16, 16) : Block.box(5, 0, 0, 11, 16, 5);
            case WEST -> right ? Block.box(5, 0, 0, 11, 16, 5) : Block.box(5, 0, 11, 11, 16, 16);
            // Only reached for UP or DOWN, which HORIZONTAL_FACING never holds.
            default -> Shapes.block();
        };
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Runs on the server only; the controller drops its loot unless the player is in creative
        // mode.
        if (!level.isClientSide) {
            BlockPos origin = findController(level, pos);
            if (origin != null) {
                level.destroyBlock(origin, !player.isCreative(), player);
            }
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Only the configurator item is handled; any other item falls through to the default
        // interaction.
        if (stack.is(TeslaGatesMod.TESLA_CONFIGURATOR_ITEM.get())) {
            BlockPos origin = findController(level, pos);
            if (origin != null && level.getBlockEntity(origin) instanceof TeslaGateBlockEntity gate) {
                // The screen is opened from the server side; the client still reports success so
                // its hand swing matches.
                if (!level.isClientSide && player instanceof ServerPlayer serverPlayer) {
                    TeslaNetwork.openGateScreen(serverPlayer, gate);
                }
                // sidedSuccess gives SUCCESS on the client and CONSUME on the server.
                return ItemInteractionResult.sidedSuccess(level.isClientSide);
            }
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    // Scans the surrounding area for the gate controller whose structure includes this part.
    public static BlockPos findController(Level level, BlockPos partPos) {
        // The box spans 4 blocks each way horizontally and from 3 below up to the part's own
        // height, so the controller must sit at or below the part. That is 9 by 4 by 9, or 324
        // positions, and the first matching candidate in iteration order wins.
        for (BlockPos candidate : BlockPos.betweenClosed(partPos.offset(-4, -3, -4), partPos.offset(4, 0, 4))) {
            BlockState state = level.getBlockState(candidate);
            if (state.getBlock() instanceof TeslaGateBlock && TeslaGateBlock.contains(candidate, state.getValue(TeslaGateBlock.FACING), partPos)) {
                // betweenClosed reuses one mutable position, so it must be copied before
                // returning.
                return candidate.immutable();
            }
        }
        // Null when no controller in range claims this position, so callers must check before
        // using it.
        return null;
    }
}
