// Stand-in for Minecraft's Level: blocks, block entities and entities of one dimension, ticked by the host.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;

import net.minecraft.core.*;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {
    };
    public final RandomSource random = RandomSource.create();
    public final boolean isClientSide;
    public final List<SoundEvent> sounds = new ArrayList<>();
    public final List<ParticleOptions> particles = new ArrayList<>();
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final Set<Long> unloaded = new HashSet<>();
    private final Map<Long, List<CompoundTag>> savedChunks = new HashMap<>();
    private final DamageSources damageSources = new DamageSources();
    private GameRules gameRules;
    private long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() { return isClientSide; }
    public ResourceKey<Level> dimension() { return dimension; }
    public MinecraftServer getServer() { return null; }

    public GameRules getGameRules() {
        // Each level makes its own rules on first use; the game reads them from shared world data,
        // so dimensions agree.
        if (gameRules == null) gameRules = new GameRules();
        return gameRules;
    }

    public HolderLookup.Provider registryAccess() { return REGISTRIES; }
    public DamageSources damageSources() { return damageSources; }
    public long getGameTime() { return gameTime; }
    /**
     * Unset positions read as air at any height; the game gives void air outside the build range.
     */
    @Override public BlockState getBlockState(BlockPos pos) { return states.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    @Override public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
    public boolean isLoaded(BlockPos pos) { return !unloaded.contains(chunk(pos)); }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        if (state.isAir()) {
            states.remove(pos);
        } else {
            states.put(pos, state);
        }
        // As in the game, only the server runs the old block's removal logic.
        if (!isClientSide) old.onRemove(this, pos, state, false);
        BlockEntity existing = blockEntities.get(pos);
        if (existing != null && !state.is(old.getBlock())) {
            blockEntities.remove(pos);
            existing.setRemoved();
        } else if (existing != null) { existing.setBlockState(state); }
        if (state.getBlock() instanceof EntityBlock entityBlock && !blockEntities.containsKey(pos)) {
            BlockEntity created = entityBlock.newBlockEntity(pos, state);
            if (created != null) addBlockEntity(created);
        }
        // Neighbors get only shape updates; unlike the game, UPDATE_NEIGHBORS never triggers
        // neighborChanged and the new state's onPlace is never called.
        if (!isClientSide && (flags & Block.UPDATE_KNOWN_SHAPE) == 0) {
            for (Direction direction : Direction.values()) {
                BlockPos neighbor = pos.relative(direction);
                BlockState neighborState = getBlockState(neighbor);
                BlockState updated = neighborState.updateShape(direction.getOpposite(), getBlockState(pos), this, neighbor, pos);
                if (!updated.equals(neighborState)) setBlock(neighbor, updated, flags);
            }
        }
        if ((flags & Block.UPDATE_CLIENTS) != 0) sendBlockUpdated(pos, old, state, flags);
        return true;
    }

    private void addBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
        blockEntity.onLoad();
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL); }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity entity) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (dropBlock) Block.dropResources(state, this, pos);
        return removeBlock(pos, false);
    }

    /**
     * Empty here, so no block change reaches a client.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) { }

    /**
     * Any adjacent signal source counts, whatever its output; the game weighs real signal strength
     * and power passed through solid blocks.
     */
    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction direction : Direction.values()) {
            if (getBlockState(pos.relative(direction)).isSignalSource()) return true;
        }
        return false;
    }

    /**
     * Always succeeds, even for an entity already added; the game refuses a second entity with the
     * same UUID.
     */
    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        return entities.stream().filter(type::isInstance).map(type::cast)
                .filter(entity -> entity.getBoundingBox().intersects(box) && filter.test(entity)).toList();
    }

    /**
     * Sounds and particles are only recorded in these lists, not played or sent.
     */
    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(particle);
    }

    @SuppressWarnings("unchecked")
    public void tick() {
        gameTime++;
        for (BlockEntity blockEntity : List.copyOf(blockEntities.values())) {
            BlockState state = getBlockState(blockEntity.getBlockPos());
            if (!blockEntity.isRemoved() && state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntityTicker<BlockEntity> ticker = entityBlock.getTicker(this, state, (BlockEntityType<BlockEntity>) blockEntity.getType());
                if (ticker != null) ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
            }
        }
    }

    public void unloadChunk(BlockPos pos) {
        long chunk = chunk(pos);
        List<CompoundTag> saved = new ArrayList<>();
        for (BlockEntity blockEntity : List.copyOf(blockEntities.values())) {
            if (chunk(blockEntity.getBlockPos()) == chunk) {
                saved.add(blockEntity.saveWithFullMetadata(REGISTRIES));
                blockEntities.remove(blockEntity.getBlockPos());
                blockEntity.setRemoved();
            }
        }
        savedChunks.put(chunk, saved);
        unloaded.add(chunk);
    }

    public void loadChunk(BlockPos pos) {
        long chunk = chunk(pos);
        unloaded.remove(chunk);
        for (CompoundTag tag : savedChunks.getOrDefault(chunk, List.of())) {
            BlockPos at = new BlockPos(tag.getInt("x"), tag.getInt("y"), tag.getInt("z"));
            addBlockEntity(BlockEntity.loadStatic(at, getBlockState(at), tag, REGISTRIES));
        }
        savedChunks.remove(chunk);
    }

    private static long chunk(BlockPos pos) { return (long) (pos.getX() >> 4) << 32 | (pos.getZ() >> 4) & 0xFFFFFFFFL; }
}
