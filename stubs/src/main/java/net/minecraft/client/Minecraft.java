// Stand-in for Minecraft's client: the screen, the sound manager and the level of one connected player.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Font font = new Font();
    public ClientLevel level;
    public Screen screen;
    public ServerPlayer connectedPlayer;
    private SoundManager soundManager = new SoundManager();
    public static Minecraft getInstance() { return INSTANCE; }

    public void connect(ServerPlayer player) {
        connectedPlayer = player;
        level = new ClientLevel(player.level().dimension());
        soundManager = new SoundManager();
        screen = null;
    }

    public void setScreen(Screen screen) {
        if (this.screen != null) this.screen.removed();
        this.screen = screen;
        // Uses a fixed 640x360 size, not the window's scaled size. A null screen stays null, never
        // a title screen.
        if (screen != null) screen.init(this, 640, 360);
    }

    public SoundManager getSoundManager() { return soundManager; }

    public void tick() {
        if (level != null) level.tick();
        soundManager.tick();
    }
}
