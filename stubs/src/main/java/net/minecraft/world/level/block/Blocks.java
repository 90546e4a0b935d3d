// Stand-in for Minecraft's Blocks: the few vanilla blocks the host's worlds use.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class Blocks {
    public static final Block AIR = new Block(BlockBehaviour.Properties.of().replaceable().noCollission().noLootTable().air());
    public static final Block STONE = new Block(BlockBehaviour.Properties.of().strength(1.5F, 6.0F));
    public static final Block REDSTONE_BLOCK = new PoweredBlock(BlockBehaviour.Properties.of().strength(5.0F, 6.0F));
}
