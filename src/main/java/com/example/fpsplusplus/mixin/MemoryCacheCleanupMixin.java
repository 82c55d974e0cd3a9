/*
 * At the end of each client tick, this compares wall-clock time with the time of the last cleanup.
 * Once memory.cleanup.interval seconds have passed, it calls System.gc() and logs a debug line.
 * The hook returns early when ModernFix or FerriteCore is loaded or memory.cleanup.enabled is
 * false.
 */
package com.example.fpsplusplus.mixin;

import com.example.fpsplusplus.ConfigManager;
import com.example.fpsplusplus.FpsPlusPlus;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Minecraft.class)
public class MemoryCacheCleanupMixin {

    private static final String MODERN_FIX_ID = "modernfix";
    private static final String FERRITE_CORE_ID = "ferritecore";

    /**
     * Starts at zero, so with the default interval the first enabled tick passes the elapsed-time
     * check and cleans up at once.
     */
    private static long lastCleanupTime = 0;

    @Inject(method = "tick", at = @At("TAIL"))
    private void onTick(CallbackInfo ci) {
        if (FabricLoader.getInstance().isModLoaded(MODERN_FIX_ID) ||
            FabricLoader.getInstance().isModLoaded(FERRITE_CORE_ID)) {
            return;
        }

        ConfigManager config = ConfigManager.getInstance();
        if (!config.getBoolean("memory.cleanup.enabled", true)) {
            return;
        }

        int interval = config.getInt("memory.cleanup.interval", 300);
        long currentTime = System.currentTimeMillis();

        // The interval is in seconds and is turned into milliseconds here; the default 300 gives
        // 300000 ms between cleanups.
        if (currentTime - lastCleanupTime >= interval * 1000) {
            lastCleanupTime = currentTime;
            performCacheCleanup();
        }
    }

    private void performCacheCleanup() {
        // System.gc only requests a collection, which the JVM may run or ignore.
        System.gc();
        FpsPlusPlus.LOGGER.debug("Memory cache cleanup completed");
    }
}
