// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;

    protected Player(Level level, GameProfile gameProfile) {
        super(level, 0.6F, 1.8F, 20.0F, gameProfile.getId());
        this.gameProfile = gameProfile;
    }

    public abstract boolean isCreative();
    public GameProfile getGameProfile() { return gameProfile; }
    @Override public String getScoreboardName() { return gameProfile.getName(); }
    @Override public float getEyeHeight() { return 1.62F; }
    /**
     * In the game, damage that bypasses invulnerability, such as the kill command, still hurts
     * creative players; here creative and spectator players take none.
     */
    @Override public boolean isInvulnerableTo(DamageSource source) { return isCreative() || isSpectator(); }
    public void displayClientMessage(Component message, boolean actionBar) { }
    /**
     * Each hand is a plain field here, not an inventory slot, so there is no hotbar selection.
     */
    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? mainHand : offHand; }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            mainHand = stack;
        } else {
            offHand = stack;
        }
    }

    public ItemStack getMainHandItem() { return mainHand; }
    public ItemStack getOffhandItem() { return offHand; }
    public boolean mayInteract(Level level, BlockPos pos) { return !isSpectator(); }
}
