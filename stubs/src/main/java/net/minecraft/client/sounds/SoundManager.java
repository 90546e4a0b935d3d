// Stand-in for Minecraft's SoundManager: what is playing, with tickable sounds ticked and dropped once stopped.
package net.minecraft.client.sounds;

import java.util.*;

import net.minecraft.client.resources.sounds.*;

public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();
    public void play(SoundInstance sound) { playing.add(sound); }
    public boolean isActive(SoundInstance sound) { return playing.contains(sound); }
    public List<SoundInstance> playing() { return List.copyOf(playing); }

    public void tick() {
        for (SoundInstance sound : List.copyOf(playing)) {
            if (sound instanceof TickableSoundInstance tickable) {
                tickable.tick();
                if (tickable.isStopped()) playing.remove(sound);
            }
        }
    }
}
