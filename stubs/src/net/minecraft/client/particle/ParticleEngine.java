// Stand-in of the game's ParticleEngine: ticks particles, drops dead ones, and records the live ones on render.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

import standin.Frame;

public class ParticleEngine {
    private final List<Particle> particles = new ArrayList<>();

    public void add(Particle particle) {
        particles.add(particle);
    }

    public void tick() {
        particles.forEach(Particle::tick);
        particles.removeIf(particle -> !particle.isAlive());
    }

    public void render(Frame frame, float partialTick) {
        for (Particle particle : particles) {
            if (particle instanceof SingleQuadParticle quad) {
                frame.particles.add(new Frame.Particle(quad.getLayer(), quad.getQuadSize(partialTick), quad.getLightCoords(partialTick), quad.rCol, quad.gCol, quad.bCol));
            }
        }
    }
}
