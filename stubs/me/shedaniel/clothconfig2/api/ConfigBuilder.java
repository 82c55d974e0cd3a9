// Stand-in for Cloth Config's ConfigBuilder: a screen of the categories' entries; Save runs their consumers.
package me.shedaniel.clothconfig2.api;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConfigBuilder {
    private final Map<String, ConfigCategory> categories = new LinkedHashMap<>();
    private Screen parent;
    private Component title;
    private Runnable savingRunnable;

    public static ConfigBuilder create() {
        return new ConfigBuilder();
    }

    public ConfigBuilder setParentScreen(Screen parent) {
        this.parent = parent;
        return this;
    }

    public ConfigBuilder setTitle(Component title) {
        this.title = title;
        return this;
    }

    public ConfigBuilder setSavingRunnable(Runnable savingRunnable) {
        this.savingRunnable = savingRunnable;
        return this;
    }

    public ConfigEntryBuilder entryBuilder() {
        return new ConfigEntryBuilder();
    }

    public ConfigCategory getOrCreateCategory(Component name) {
        return categories.computeIfAbsent(name.getString(), key -> new ConfigCategory());
    }

    public Screen build() {
        List<AbstractConfigListEntry<?>> entries = new ArrayList<>();
        categories.values().forEach(category -> entries.addAll(category.entries));
        return new Screen() {
            @Override
            public String render() {
                StringBuilder text = new StringBuilder(title.getString());
                int number = 0;
                for (Map.Entry<String, ConfigCategory> category : categories.entrySet()) {
                    text.append("\n[").append(category.getKey()).append(']');
                    for (AbstractConfigListEntry<?> entry : category.getValue().entries) {
                        text.append("\n  ").append(++number).append(". ").append(entry);
                    }
                }
                return text.toString();
            }

            @Override
            public Screen input(String line) {
                String[] words = line.trim().split("\\s+");
                if (words[0].equals("save")) {
                    entries.forEach(AbstractConfigListEntry::save);
                    if (savingRunnable != null) {
                        savingRunnable.run();
                    }
                    return parent;
                }
                if (words[0].equals("cancel")) {
                    return parent;
                }
                entries.get(Integer.parseInt(words[0]) - 1).set(words[1]);
                return this;
            }
        };
    }
}
