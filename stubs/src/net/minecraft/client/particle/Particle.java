// Stand-in of the game's Particle: position, velocity, gravity, age and lifetime.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class Particle {
    protected final ClientLevel level;
    protected double x;
    protected double y;
    protected double z;
    protected double xd;
    protected double yd;
    protected double zd;
    protected float gravity;
    protected int age;
    protected int lifetime;
    private boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
        this.lifetime = (int) (4.0F / ((float) Math.random() * 0.9F + 0.1F));
    }

    public void tick() {
        if (age++ >= lifetime) {
            remove();
            return;
        }
        // No friction or collision here: the game's Particle also multiplies velocity by its
        // friction, 0.98 by default, each tick.
        yd -= 0.04 * gravity;
        x += xd;
        y += yd;
        z += zd;
    }

    public boolean isAlive() {
        return !removed;
    }

    public void remove() {
        removed = true;
    }

    public int getLifetime() {
        return lifetime;
    }

    public void setLifetime(int lifetime) {
        this.lifetime = lifetime;
    }
}
