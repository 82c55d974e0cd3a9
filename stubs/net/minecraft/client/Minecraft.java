// Stand-in for Minecraft's client: holds the particle engine and level renderer and runs a client tick.
package net.minecraft.client;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.LevelRenderer;

public class Minecraft {
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final LevelRenderer levelRenderer = new LevelRenderer();

    public void tick() {
        levelRenderer.tick();
        particleEngine.tick();
    }
}
