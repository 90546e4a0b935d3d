// Stand-in for Minecraft's CycleButton: each press moves to the next value.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    private final List<T> values;
    private final Function<T, Component> valueStringifier;
    private final OnValueChange<T> onValueChange;
    private T value;

    private CycleButton(int x, int y, int width, int height, List<T> values, T value,
                        Function<T, Component> valueStringifier, OnValueChange<T> onValueChange) {
        super(x, y, width, height, valueStringifier.apply(value));
        this.values = values;
        this.value = value;
        this.valueStringifier = valueStringifier;
        this.onValueChange = onValueChange;
    }

    public static <T> Builder<T> builder(Function<T, Component> valueStringifier) { return new Builder<>(valueStringifier); }

    public void onPress() {
        // Always steps forward, while Minecraft steps back with Shift held. Because it uses
        // indexOf, a duplicate value resumes from its first occurrence.
        value = values.get((values.indexOf(value) + 1) % values.size());
        setMessage(valueStringifier.apply(value));
        onValueChange.onValueChange(this, value);
    }

    public T getValue() { return value; }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static class Builder<T> {
        private final Function<T, Component> valueStringifier;
        private List<T> values = List.of();
        private T initialValue;
        public Builder(Function<T, Component> valueStringifier) { this.valueStringifier = valueStringifier; }

        @SafeVarargs
        public final Builder<T> withValues(T... values) { this.values = List.of(values); return this; }
        public Builder<T> withInitialValue(T initialValue) { this.initialValue = initialValue; return this; }

        /**
         * The name is ignored, so the message is the value alone; Minecraft shows the name and the
         * value.
         */
        public CycleButton<T> create(int x, int y, int width, int height, Component name, OnValueChange<T> onValueChange) {
            T value = initialValue == null ? values.get(0) : initialValue;
            return new CycleButton<>(x, y, width, height, values, value, valueStringifier, onValueChange);
        }
    }
}
