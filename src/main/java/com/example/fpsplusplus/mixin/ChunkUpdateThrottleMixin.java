/*
 * Throttles LevelRenderer.updateChunks by cancelling some calls at their start when the
 * performance monitor's FPS falls below chunk.throttle.target_fps. The size of the shortfall sets
 * how many calls in a row are skipped before one is let through. Skipping stops once FPS reaches
 * the target, and the hook returns early when C2ME is loaded or the feature is disabled.
 */
package com.example.fpsplusplus.mixin;

import com.example.fpsplusplus.ConfigManager;
import com.example.fpsplusplus.FpsPlusPlus;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.renderer.LevelRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LevelRenderer.class)
public class ChunkUpdateThrottleMixin {

    private static final String C2ME_ID = "c2me";

    private static int skipFrameCount = 0;
    private static int targetSkipInterval = 0;

    @Inject(method = "updateChunks", at = @At("HEAD"), cancellable = true)
    private void onUpdateChunks(CallbackInfo ci) {
        if (FabricLoader.getInstance().isModLoaded(C2ME_ID)) {
            return;
        }

        ConfigManager config = ConfigManager.getInstance();
        if (!config.getBoolean("chunk.throttle.enabled", true)) {
            return;
        }

        int targetFps = config.getInt("chunk.throttle.target_fps", 30);
        double currentFps = FpsPlusPlus.getInstance().getPerformanceMonitor().getCurrentFps();

        if (currentFps < targetFps) {
            double ratio = currentFps / targetFps;
            // Example with target 30: at 15 FPS the ratio is 0.5 and (1 - 0.5) * 4 gives 2, so two
            // calls are cancelled and the third runs. The int cast truncates, so at 25 FPS 0.67
            // becomes 0 and nothing is skipped.
            targetSkipInterval = Math.max(0, (int)((1.0 - ratio) * 4));
        } else {
            targetSkipInterval = 0;
        }

        if (targetSkipInterval > 0) {
            if (skipFrameCount < targetSkipInterval) {
                skipFrameCount++;
                ci.cancel();
            } else {
                // Not cancelling here lets this call run, and the reset starts the next run of
                // skips.
                skipFrameCount = 0;
            }
        }
    }
}
