// Stand-in for Minecraft's CompoundTag: named values as saved in a chunk.
package net.minecraft.nbt;

import java.util.*;

public class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();
    public void putString(String key, String value) { values.put(key, value); }
    public void putInt(String key, int value) { values.put(key, value); }
    public void putLong(String key, long value) { values.put(key, value); }
    /**
     * The UUID object is stored itself. The game writes it as an array of four ints.
     */
    public void putUUID(String key, UUID value) { values.put(key, value); }
    public String getString(String key) { return values.get(key) instanceof String value ? value : ""; }
    public int getInt(String key) { return values.get(key) instanceof Number value ? value.intValue() : 0; }
    public long getLong(String key) { return values.get(key) instanceof Number value ? value.longValue() : 0L; }
    public boolean hasUUID(String key) { return values.get(key) instanceof UUID; }
    public UUID getUUID(String key) { return (UUID) values.get(key); }
    public boolean contains(String key) { return values.containsKey(key); }
}
