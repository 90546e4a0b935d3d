// Stand-in for Minecraft's GameRules: every registered rule, at its default for each new server.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class GameRules {
    private static final Map<Key<?>, Type<?>> GAME_RULE_TYPES = new LinkedHashMap<>();
    private final Map<Key<?>, Value<?>> rules = new HashMap<>();
    public GameRules() { GAME_RULE_TYPES.forEach((key, type) -> rules.put(key, type.factory.get())); }

    public static <T extends Value<T>> Key<T> register(String name, Category category, Type<T> type) {
        Key<T> key = new Key<>(name);
        if (GAME_RULE_TYPES.put(key, type) != null) throw new IllegalStateException("Duplicate game rule registration for " + name);
        return key;
    }

    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T getRule(Key<T> key) { return (T) rules.get(key); }
    public boolean getBoolean(Key<BooleanValue> key) { return getRule(key).get(); }

    /**
     * Unlike the game's keys, which are equal by id, these compare by identity, so a repeated name
     * gets a second key instead of throwing.
     */
    public static final class Key<T extends Value<T>> {
        private final String id;
        Key(String id) { this.id = id; }
        public String getId() { return id; }
    }

    public static class Type<T extends Value<T>> {
        private final Supplier<T> factory;
        Type(Supplier<T> factory) { this.factory = factory; }
    }

    public abstract static class Value<T extends Value<T>> { }

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;
        BooleanValue(boolean value) { this.value = value; }
        public static Type<BooleanValue> create(boolean value) { return new Type<>(() -> new BooleanValue(value)); }
        public boolean get() { return value; }
        public void set(boolean value, MinecraftServer server) { this.value = value; }
    }

    public enum Category {
        MISC
    }
}
