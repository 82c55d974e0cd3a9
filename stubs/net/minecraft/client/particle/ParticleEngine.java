// Stand-in for Minecraft's ParticleEngine: keeps the particles added and drops them when they die.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

public class ParticleEngine {
    private final List<Particle> particles = new ArrayList<>();

    public void add(Particle particle) {
        particles.add(particle);
    }

    public void tick() {
        particles.removeIf(Particle::tick);
    }

    public int countParticles() {
        return particles.size();
    }
}
