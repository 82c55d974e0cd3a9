// Stand-in for Cloth Config's entries and their builders: a toggle, or an int slider kept within its bounds.
package me.shedaniel.clothconfig2.api;

import net.minecraft.network.chat.Component;

import java.util.function.Consumer;

public class AbstractConfigListEntry<T> {
    private final Component label;
    private final int min;
    private final int max;
    private T value;
    private T defaultValue;
    private Consumer<T> saveConsumer;
    private Component[] tooltip;

    AbstractConfigListEntry(Component label, T value, int min, int max) {
        this.label = label;
        this.value = value;
        this.min = min;
        this.max = max;
    }

    public AbstractConfigListEntry<T> setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public AbstractConfigListEntry<T> setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    public AbstractConfigListEntry<T> setTooltip(Component... tooltip) {
        this.tooltip = tooltip;
        return this;
    }

    public AbstractConfigListEntry<T> build() {
        return this;
    }

    @SuppressWarnings("unchecked")
    void set(String text) {
        Object typed = value instanceof Boolean ? Boolean.valueOf(text) : Math.max(min, Math.min(max, Integer.parseInt(text)));
        value = (T) typed;
    }

    void save() {
        if (saveConsumer != null) {
            saveConsumer.accept(value);
        }
    }

    @Override
    public String toString() {
        return label.getString() + ": " + value;
    }
}
