// Stand-in for Cloth Config's ConfigEntryBuilder: starts boolean toggles and int sliders.
package me.shedaniel.clothconfig2.api;

import net.minecraft.network.chat.Component;

public class ConfigEntryBuilder {

    public AbstractConfigListEntry<Boolean> startBooleanToggle(Component label, boolean value) {
        return new AbstractConfigListEntry<>(label, value, 0, 1);
    }

    public AbstractConfigListEntry<Integer> startIntSlider(Component label, int value, int min, int max) {
        return new AbstractConfigListEntry<>(label, value, min, max);
    }
}
