/*
 * Caps how many particles ParticleEngine.add accepts between ParticleEngine ticks. Each accepted
 * add bumps a static counter, and the TAIL hook on tick clears it. Once the counter reaches
 * particle.limit.max, further adds are cancelled unless the particle's toString text marks it as a
 * priority kind. When Sodium is loaded or the limit is disabled, adds are neither checked nor
 * counted.
 */
package com.example.fpsplusplus.mixin;

import com.example.fpsplusplus.ConfigManager;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ParticleEngine.class)
public class ParticleLimitMixin {

    private static final String SODIUM_ID = "sodium";
    private static int particleCount = 0;

    @Inject(method = "add(Lnet/minecraft/client/particle/Particle;)V", at = @At("HEAD"), cancellable = true)
    private void onAddParticle(Particle particle, CallbackInfo ci) {
        if (FabricLoader.getInstance().isModLoaded(SODIUM_ID)) {
            return;
        }

        ConfigManager config = ConfigManager.getInstance();
        if (!config.getBoolean("particle.limit.enabled", true)) {
            return;
        }

        int maxParticles = config.getInt("particle.limit.max", 500);

        // With the default max of 500, the 501st add in a tick is dropped unless it is a priority
        // particle. Priority ones still increment the counter, so it can rise past the max.
        if (particleCount >= maxParticles) {
            if (!isPriorityParticle(particle)) {
                ci.cancel();
                return;
            }
        }

        particleCount++;
    }

    // The limit applies per tick, so the counter starts over after each tick
    @Inject(method = "tick", at = @At("TAIL"))
    private void onTick(CallbackInfo ci) {
        particleCount = 0;
    }

    private boolean isPriorityParticle(Particle particle) {
        // Matching uses case-sensitive substrings of the particle's toString text, so the result
        // depends on what that text holds for each particle class.
        String particleInfo = particle.toString();

        if (particleInfo.contains("explosion") || particleInfo.contains("explode")) {
            return true;
        }

        if (particleInfo.contains("portal")) {
            return true;
        }

        if (particleInfo.contains("dragon") || particleInfo.contains("wither")) {
            return true;
        }

        if (particleInfo.contains("death")) {
            return true;
        }

        return false;
    }
}
