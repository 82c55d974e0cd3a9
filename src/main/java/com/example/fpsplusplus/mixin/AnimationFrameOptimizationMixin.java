/*
 * Hooks the start of LevelRenderer.tick to count ticks in a static counter that wraps to zero once
 * it reaches animation.optimization.interval. The hook never cancels the tick, and it returns
 * early when Lithium is loaded or the feature is disabled in the config.
 */
package com.example.fpsplusplus.mixin;

import com.example.fpsplusplus.ConfigManager;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.renderer.LevelRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LevelRenderer.class)
public class AnimationFrameOptimizationMixin {

    private static final String LITHIUM_ID = "lithium";
    /**
     * Static, so every LevelRenderer instance shares one count; with the default interval of 2 it
     * alternates 1, then 2 which resets to 0.
     */
    private static int animationFrameCount = 0;

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void onTick(CallbackInfo ci) {
        if (FabricLoader.getInstance().isModLoaded(LITHIUM_ID)) {
            return;
        }

        ConfigManager config = ConfigManager.getInstance();
        if (!config.getBoolean("animation.optimization.enabled", true)) {
            return;
        }

        int interval = config.getInt("animation.optimization.interval", 2);
        animationFrameCount++;

        if (animationFrameCount >= interval) {
            animationFrameCount = 0;
        }
    }
}
