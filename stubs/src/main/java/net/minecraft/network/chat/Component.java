// Stand-in for Minecraft's Component: text that is translated when read.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(key, true, args); }
    static MutableComponent literal(String text) { return new MutableComponent(text, false); }
    String getString();
    MutableComponent copy();
}
