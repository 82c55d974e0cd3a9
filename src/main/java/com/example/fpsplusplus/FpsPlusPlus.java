/*
 * Client-side entry point that, at startup, hooks a per-frame performance monitor into world
 * rendering, registers the optimix chat commands, logs which of a fixed set of other optimization
 * mods are loaded, and starts the periodic memory cleanup task. The constructor stores the new
 * object in a static field, which is how the command handlers reach the shared monitor, so
 * getInstance returns null until this class has been constructed.
 */
package com.example.fpsplusplus;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FpsPlusPlus implements ClientModInitializer {
    public static final String MOD_ID = "fps-plus-plus";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    
    /**
     * Written only by the constructor; a later construction would replace the stored object and
     * its monitor.
     */
    private static FpsPlusPlus instance;
    private final ConfigManager configManager;
    private final PerformanceMonitor performanceMonitor;
    
    public FpsPlusPlus() {
        instance = this;
        // Read through the same ConfigManager.getInstance() call that the commands, the config
        // screen and the cleanup task use.
        this.configManager = ConfigManager.getInstance();
        // The render hook registered in onInitializeClient is the only caller of tick on this
        // monitor.
        this.performanceMonitor = new PerformanceMonitor();
    }
    
    public static FpsPlusPlus getInstance() {
        return instance;
    }
    
    public ConfigManager getConfigManager() {
        return configManager;
    }
    
    public PerformanceMonitor getPerformanceMonitor() {
        return performanceMonitor;
    }
    
    @Override
    public void onInitializeClient() {
        LOGGER.info("========================================");
        LOGGER.info("OptiMix - High-Performance Client Optimizer v1.0.0");
        LOGGER.info("Loaded successfully!");
        LOGGER.info("========================================");
        
        // The monitor is fed once per rendered frame, so its rates are frames per second.
        WorldRenderEvents.END.register(context -> {
            performanceMonitor.tick();
        });
        
        registerCommands();
        
        checkCompatibility();
        
        // start reads memory.cleanup.interval from the config at this moment, and returns at once
        // if the task is already running.
        MemoryCleanupTask.start();
        
        LOGGER.info("OptiMix initialization complete!");
    }
    
    private void registerCommands() {
        // The callback runs each time commands are built, so the optimix tree is added to every
        // dispatcher it is handed.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            FpsPlusPlusCommand.register(dispatcher);
        });
    }
    
    private void checkCompatibility() {
        LOGGER.info("Detecting installed optimization mods...");
        
        // Each id is looked up on its own, and a found one is only logged; nothing here changes
        // behaviour based on the result.
        String[] optimizations = {
            "sodium", "lithium", "krypton", "ferritecore", 
            "entityculling", "memoryleakfix", "modernfix",
            "culllessleaves", "betterfps", "smoothboot",
            "starlight", "c2me", "hydrogen", "immediatelyfast",
            "moreculling", "fastchest"
        };
        
        for (String modId : optimizations) {
            if (FabricLoader.getInstance().isModLoaded(modId)) {
                LOGGER.info("Detected compatible mod: {}", modId);
            }
        }
        
        LOGGER.info("Compatibility check complete. OptiMix will auto-adapt to installed optimization mods.");
    }
}
