// Stand-in for Minecraft's MutableComponent: a literal or a translation key, its arguments and its formatting.
package net.minecraft.network.chat;

import java.util.*;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public final class MutableComponent implements Component {
    private final String text;
    private final boolean translatable;
    private final Object[] args;
    private final Set<ChatFormatting> formats = new LinkedHashSet<>();

    MutableComponent(String text, boolean translatable, Object... args) {
        this.text = text;
        this.translatable = translatable;
        this.args = args;
    }

    public MutableComponent withStyle(ChatFormatting format) { formats.add(format); return this; }

    @Override
    public String getString() {
        if (!translatable) return text;
        Object[] filled = Arrays.stream(args).map(arg -> arg instanceof Component component ? component.getString() : arg).toArray();
        // Arguments are filled in by String.format, so Java's placeholder rules apply. The game
        // parses %s and %n$s forms itself.
        return String.format(Locale.ROOT, Language.getOrDefault(text), filled);
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, translatable, args);
        copy.formats.addAll(formats);
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MutableComponent component && text.equals(component.text) && translatable == component.translatable
                && Arrays.equals(args, component.args) && formats.equals(component.formats);
    }

    @Override public int hashCode() { return Objects.hash(text, formats); }
    @Override public String toString() { return getString(); }
}
