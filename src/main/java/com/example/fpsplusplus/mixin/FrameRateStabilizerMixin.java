/*
 * Runs after every Minecraft client tick and counts consecutive ticks whose measured FPS is below
 * 80% of a fixed 60 FPS target. After 180 such ticks in a row it writes a debug log hint and
 * restarts the count. Any tick at or above the threshold resets the count to zero. The hook
 * returns early when Sodium is loaded or fps.stabilizer.enabled is false.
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
public class FrameRateStabilizerMixin {

    private static final String SODIUM_ID = "sodium";
    private static int stabilizationFrameCount = 0;

    @Inject(method = "tick", at = @At("TAIL"))
    private void onTick(CallbackInfo ci) {
        if (FabricLoader.getInstance().isModLoaded(SODIUM_ID)) {
            return;
        }

        ConfigManager config = ConfigManager.getInstance();
        if (!config.getBoolean("fps.stabilizer.enabled", true)) {
            return;
        }

        double currentFps = FpsPlusPlus.getInstance().getPerformanceMonitor().getCurrentFps();
        int targetFps = 60;

        // 60 * 0.8 gives a threshold of 48 FPS, so a tick at exactly 48 counts as fine.
        if (currentFps < targetFps * 0.8) {
            stabilizationFrameCount++;

            if (stabilizationFrameCount >= 180) {
                FpsPlusPlus.LOGGER.debug("FPS too low, consider reducing render distance");
                stabilizationFrameCount = 0;
            }
        } else {
            stabilizationFrameCount = 0;
        }
    }
}
