/*
 * Builds a Cloth Config settings screen with one category per feature, each holding an on/off
 * toggle and, for all but the chunk priority category, an integer slider. Every entry is seeded
 * from the current config value through getBoolean or getInt, offers the same number as its reset
 * default, and writes back through a save consumer. When the user saves, Cloth Config runs the
 * entries' save consumers and then the saving runnable, which persists the config and restarts the
 * memory cleanup schedule so a new interval is picked up.
 */
package com.example.fpsplusplus;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class FpsPlusPlusConfigScreen {
    
    /**
     * Screen that Cloth Config returns to when this one is closed.
     */
    private final Screen parent;
    
    public FpsPlusPlusConfigScreen(Screen parent) {
        this.parent = parent;
    }
    
    /**
     * Values are read when this method is called, so a screen built before a command changed a
     * setting keeps showing the old value until it is built again.
     */
    public Screen getScreen() {
        // Captured by every save consumer and by the saving runnable, so all writes go through
        // this one reference.
        ConfigManager config = ConfigManager.getInstance();
        
        ConfigBuilder builder = ConfigBuilder.create()
            .setParentScreen(parent)
            .setTitle(Component.translatable("optimix.config.title"))
            .setSavingRunnable(() -> {
                // Runs after the save consumers have written their values, so saveConfig persists
                // the new settings and the restart below sees them.
                config.saveConfig();
                // updateInterval stops and restarts the scheduler, and start reads
                // memory.cleanup.interval from the config; moving the slider from 300 to 600 gives
                // a 600 second period, and the timer is restarted even when the interval did not
                // change.
                MemoryCleanupTask.updateInterval(config.getInt("memory.cleanup.interval", 300));
            });
        
        ConfigEntryBuilder entryBuilder = builder.entryBuilder();
        
        ConfigCategory particleCategory = builder.getOrCreateCategory(
            Component.translatable("optimix.config.category.particle"));
        
        // The fallback given to getBoolean and the reset default are both true, so a missing key
        // and the reset button give the same state; the other toggles follow the same pattern.
        particleCategory.addEntry(entryBuilder.startBooleanToggle(
                Component.translatable("optimix.config.particle.enabled"),
                config.getBoolean("particle.limit.enabled", true))
            .setDefaultValue(true)
            .setSaveConsumer(value -> config.setBoolean("particle.limit.enabled", value))
            .setTooltip(Component.translatable("optimix.config.particle.enabled.tooltip"))
            .build());
        
        // The 0 to 10000 range matches the particle-limit command's bound, and 500 is both the
        // fallback for a missing key and the reset value.
        particleCategory.addEntry(entryBuilder.startIntSlider(
                Component.translatable("optimix.config.particle.max"),
                config.getInt("particle.limit.max", 500),
                0, 10000)
            .setDefaultValue(500)
            .setSaveConsumer(value -> config.setInt("particle.limit.max", value))
            .setTooltip(Component.translatable("optimix.config.particle.max.tooltip"))
            .build());
        
        ConfigCategory entityCategory = builder.getOrCreateCategory(
            Component.translatable("optimix.config.category.entity"));
        
        entityCategory.addEntry(entryBuilder.startBooleanToggle(
                Component.translatable("optimix.config.entity.enabled"),
                config.getBoolean("entity.culling.enabled", true))
            .setDefaultValue(true)
            .setSaveConsumer(value -> config.setBoolean("entity.culling.enabled", value))
            .setTooltip(Component.translatable("optimix.config.entity.enabled.tooltip"))
            .build());
        
        // The 0 to 256 range matches the entity-distance command, so the slider and the command
        // accept the same values.
        entityCategory.addEntry(entryBuilder.startIntSlider(
                Component.translatable("optimix.config.entity.distance"),
                config.getInt("entity.culling.distance", 64),
                0, 256)
            .setDefaultValue(64)
            .setSaveConsumer(value -> config.setInt("entity.culling.distance", value))
            .setTooltip(Component.translatable("optimix.config.entity.distance.tooltip"))
            .build());
        
        ConfigCategory chunkThrottleCategory = builder.getOrCreateCategory(
            Component.translatable("optimix.config.category.chunk_throttle"));
        
        chunkThrottleCategory.addEntry(entryBuilder.startBooleanToggle(
                Component.translatable("optimix.config.chunk_throttle.enabled"),
                config.getBoolean("chunk.throttle.enabled", true))
            .setDefaultValue(true)
            .setSaveConsumer(value -> config.setBoolean("chunk.throttle.enabled", value))
            .setTooltip(Component.translatable("optimix.config.chunk_throttle.enabled.tooltip"))
            .build());
        
        // The 10 to 240 range matches the target-fps command; 30 is both the fallback and the
        // reset value.
        chunkThrottleCategory.addEntry(entryBuilder.startIntSlider(
                Component.translatable("optimix.config.chunk_throttle.target_fps"),
                config.getInt("chunk.throttle.target_fps", 30),
                10, 240)
            .setDefaultValue(30)
            .setSaveConsumer(value -> config.setInt("chunk.throttle.target_fps", value))
            .setTooltip(Component.translatable("optimix.config.chunk_throttle.target_fps.tooltip"))
            .build());
        
        ConfigCategory animationCategory = builder.getOrCreateCategory(
            Component.translatable("optimix.config.category.animation"));
        
        animationCategory.addEntry(entryBuilder.startBooleanToggle(
                Component.translatable("optimix.config.animation.enabled"),
                config.getBoolean("animation.optimization.enabled", true))
            .setDefaultValue(true)
            .setSaveConsumer(value -> config.setBoolean("animation.optimization.enabled", value))
            .setTooltip(Component.translatable("optimix.config.animation.enabled.tooltip"))
            .build());
        
        // Narrow 1 to 8 range with 2 as both the fallback and the reset value.
        animationCategory.addEntry(entryBuilder.startIntSlider(
                Component.translatable("optimix.config.animation.interval"),
                config.getInt("animation.optimization.interval", 2),
                1, 8)
            .setDefaultValue(2)
            .setSaveConsumer(value -> config.setInt("animation.optimization.interval", value))
            .setTooltip(Component.translatable("optimix.config.animation.interval.tooltip"))
            .build());
        
        ConfigCategory soundCategory = builder.getOrCreateCategory(
            Component.translatable("optimix.config.category.sound"));
        
        soundCategory.addEntry(entryBuilder.startBooleanToggle(
                Component.translatable("optimix.config.sound.enabled"),
                config.getBoolean("sound.unload.enabled", true))
            .setDefaultValue(true)
            .setSaveConsumer(value -> config.setBoolean("sound.unload.enabled", value))
            .setTooltip(Component.translatable("optimix.config.sound.enabled.tooltip"))
            .build());
        
        soundCategory.addEntry(entryBuilder.startIntSlider(
                Component.translatable("optimix.config.sound.distance"),
                config.getInt("sound.unload.distance", 32),
                0, 128)
            .setDefaultValue(32)
            .setSaveConsumer(value -> config.setInt("sound.unload.distance", value))
            .setTooltip(Component.translatable("optimix.config.sound.distance.tooltip"))
            .build());
        
        ConfigCategory memoryCategory = builder.getOrCreateCategory(
            Component.translatable("optimix.config.category.memory"));
        
        // The cleanup task reads this key before each scheduled run, so turning it off stops the
        // work without restarting the scheduler.
        memoryCategory.addEntry(entryBuilder.startBooleanToggle(
                Component.translatable("optimix.config.memory.enabled"),
                config.getBoolean("memory.cleanup.enabled", true))
            .setDefaultValue(true)
            .setSaveConsumer(value -> config.setBoolean("memory.cleanup.enabled", value))
            .setTooltip(Component.translatable("optimix.config.memory.enabled.tooltip"))
            .build());
        
        // Seconds between cleanups, from 30 to 3600; a new value applies through the restart in
        // the saving runnable, and the first run then comes one full interval after saving.
        memoryCategory.addEntry(entryBuilder.startIntSlider(
                Component.translatable("optimix.config.memory.interval"),
                config.getInt("memory.cleanup.interval", 300),
                30, 3600)
            .setDefaultValue(300)
            .setSaveConsumer(value -> config.setInt("memory.cleanup.interval", value))
            .setTooltip(Component.translatable("optimix.config.memory.interval.tooltip"))
            .build());
        
        ConfigCategory fpsCategory = builder.getOrCreateCategory(
            Component.translatable("optimix.config.category.fps"));
        
        fpsCategory.addEntry(entryBuilder.startBooleanToggle(
                Component.translatable("optimix.config.fps.enabled"),
                config.getBoolean("fps.stabilizer.enabled", true))
            .setDefaultValue(true)
            .setSaveConsumer(value -> config.setBoolean("fps.stabilizer.enabled", value))
            .setTooltip(Component.translatable("optimix.config.fps.enabled.tooltip"))
            .build());
        
        // Percentage from 5 to 50, with 20 as both the fallback and the reset value.
        fpsCategory.addEntry(entryBuilder.startIntSlider(
                Component.translatable("optimix.config.fps.reduce_percent"),
                config.getInt("fps.stabilizer.reduce_percent", 20),
                5, 50)
            .setDefaultValue(20)
            .setSaveConsumer(value -> config.setInt("fps.stabilizer.reduce_percent", value))
            .setTooltip(Component.translatable("optimix.config.fps.reduce_percent.tooltip"))
            .build());
        
        ConfigCategory chunkPriorityCategory = builder.getOrCreateCategory(
            Component.translatable("optimix.config.category.chunk_priority"));
        
        // This category has only the toggle and no slider.
        chunkPriorityCategory.addEntry(entryBuilder.startBooleanToggle(
                Component.translatable("optimix.config.chunk_priority.enabled"),
                config.getBoolean("chunk.priority.enabled", true))
            .setDefaultValue(true)
            .setSaveConsumer(value -> config.setBoolean("chunk.priority.enabled", value))
            .setTooltip(Component.translatable("optimix.config.chunk_priority.enabled.tooltip"))
            .build());
        
        // The screen holds its entries' pending values; the save consumers run only when the user
        // saves, so closing without saving leaves the config untouched.
        return builder.build();
    }
}
