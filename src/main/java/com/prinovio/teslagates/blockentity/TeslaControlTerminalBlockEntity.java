/*
 * Holds a terminal's group name and owner, registers with TeslaGroupRegistry while loaded on the
 * server, and reads its active state from live redstone. applyConfiguration sets the name, marks
 * the data dirty and pushes a block update, and clients get name and owner through the update tag
 * and packet, both built from saveAdditional.
 */
package com.prinovio.teslagates.blockentity;

import com.prinovio.teslagates.TeslaGatesMod;
import com.prinovio.teslagates.TeslaGroupRegistry;
import com.prinovio.teslagates.network.TeslaNetwork;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TeslaControlTerminalBlockEntity extends BlockEntity {
    /**
     * Empty until configured, and loads back empty when the saved tag lacks it.
     */
    private String groupName = "";
    /**
     * Null until setOwner runs on placement; a null owner is passed to the registry's gate count
     * as is.
     */
    private UUID owner;

    public TeslaControlTerminalBlockEntity(BlockPos pos, BlockState state) {
        super(TeslaGatesMod.TESLA_TERMINAL_BE.get(), pos, state);
    }

    public String groupName() {
        return groupName;
    }

    public UUID owner() {
        return owner;
    }

    public void setOwner(UUID owner) {
        this.owner = owner;
        setChanged();
    }

    public boolean isActive() {
        // Redstone is the only switch, read live so the terminal follows its signal at once.
        return level != null && level.hasNeighborSignal(worldPosition);
    }

    /**
     * Zero on the client or before the entity has a level, since the count needs the server
     * registry.
     */
    public int matchingGateCount() {
        return level instanceof ServerLevel serverLevel ? TeslaGroupRegistry.countMatchingGates(serverLevel, groupName, owner) : 0;
    }

    public void applyConfiguration(String name) {
        // Same trim and cap as a gate name, so both sides of a group can match.
        groupName = TeslaNetwork.sanitizeName(name);
        setChanged();
        if (level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    /**
     * Registers only on the server; setRemoved unregisters on the same condition, before super
     * runs.
     */
    @Override
    public void onLoad() {
        super.onLoad();
        if (level != null && !level.isClientSide) {
            TeslaGroupRegistry.registerTerminal(this);
        }
    }

    @Override
    public void setRemoved() {
        if (level != null && !level.isClientSide) {
            TeslaGroupRegistry.unregisterTerminal(this);
        }
        super.setRemoved();
    }

    @Override
    protected void saveAdditional(@NotNull CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        tag.putString("group_name", groupName);
        // Skipping a null owner lets loadAdditional read the missing key back as null.
        if (owner != null) {
            tag.putUUID("owner", owner);
        }
    }

    @Override
    protected void loadAdditional(@NotNull CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        groupName = tag.getString("group_name");
        owner = tag.hasUUID("owner") ? tag.getUUID("owner") : null;
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
        CompoundTag tag = super.getUpdateTag(provider);
        // Reuses saveAdditional, so clients get the same name and owner that are written to disk.
        saveAdditional(tag, provider);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider provider) {
        // Applies the incoming tag straight through loadAdditional, which replaces both fields.
        loadAdditional(tag, provider);
    }

    @Override
    public @Nullable ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
