// Stand-in for Minecraft's Particle: a particle of a named type that lives for a second of ticks.
package net.minecraft.client.particle;

public class Particle {
    private final String type;
    private int age;

    public Particle(String type) {
        this.type = type;
    }

    // Ages the particle by one tick; true once it has died.
    boolean tick() {
        return ++age >= 20;
    }

    @Override
    public String toString() {
        return type;
    }
}
