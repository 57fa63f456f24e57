/*
 * Client-side fountain jet that sprays breaking-item particles from a fixed position. Each
 * instance registers itself by id in a shared concurrent map; static hooks tick every registered
 * jet at the end of each client tick and remove them all when the client level changes. Each tick
 * emits particles along a ring of directions whose width and height follow the pressure, thinned
 * by the quality setting. The active, pressure and item setters feed the tick, and nothing spawns
 * until an item is set. The id and position pack into a spawn payload, the three properties into a
 * property payload.
 */
package net.belvofen.unleashed.effect.fountain;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLevelEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.BreakingItemParticle;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomModelData;
import net.belvofen.unleashed.config.option.ConfigOptionRegistry;
import net.belvofen.unleashed.config.option.FountainQualityConfigOption;
import net.belvofen.unleashed.data.GamePos;
import net.belvofen.unleashed.network.server.effect.fountain.LilyJetPropertyPacketPayload;
import net.belvofen.unleashed.network.server.effect.fountain.SpawnLilyJetPacketPayload;
import net.belvofen.unleashed.util.ColorARGB;
import net.belvofen.unleashed.wrapper.BreakingItemParticleWrapper;

import org.joml.Vector3f;

public class LilyJet {

    /**
     * Live jets by id; the concurrent map lets the level-change hook remove entries while
     * iterating.
     */
    public static final Map<Integer, LilyJet> INSTANCES = new ConcurrentHashMap<>();

    private static final RandomSource RANDOM_SOURCE = RandomSource.create();
    private static final BreakingItemParticle.Provider PARTICLE_PROVIDER = new BreakingItemParticle.Provider();
    /**
     * 21 evenly spaced unit-circle directions lifted by 0.3.
     */
    private static final Vector3f[] OFFSETS = new Vector3f[21];

    static {
        for (int i = 0; i < OFFSETS.length; i++) {
            // Index i maps to angle 2πi/21, so i = 0 points along +x.
            double angle = 2 * Math.PI * i / OFFSETS.length;
            float x = (float) Math.cos(angle);
            float z = (float) Math.sin(angle);
            OFFSETS[i] = new Vector3f(x, 0.3f, z);
        }

        ClientTickEvents.END_CLIENT_TICK.register(clientLevel -> {
            INSTANCES.forEach((id, lilyJet) -> lilyJet.tick());
        });

        ClientLevelEvents.AFTER_CLIENT_LEVEL_CHANGE.register((client, level) -> {
            INSTANCES.forEach((id, lilyJet) -> lilyJet.remove());
        });
    }

    /**
     * The fountain ID
     */
    private final int id;
    /**
     * The fountain position
     */
    private final GamePos gamePos;

    /**
     * Particle option (item)
     */
    private ItemParticleOption itemParticleOption;

    /**
     * Is active
     */
    private boolean active = false;
    /**
     * The pressure (how far the flower expands and how high the particles go).
     */
    private float pressure = 0f;

    /**
     * Active particles
     */
    private final Set<BreakingItemParticle> particles = new HashSet<>();
    /**
     * Counter used for LOW quality fountains to remember the last tick.
     */
    private int tick = 0;

    public LilyJet(int id, GamePos gamePos) {
        this.id = id;
        this.gamePos = gamePos;

        // Registration happens here, so a jet ticks as soon as it is built; a second jet with the
        // same id replaces the first in the map.
        INSTANCES.put(this.id, this);
    }

    /**
     * Spawn a particle. At LOW quality it is not tracked.
     */
    private void particle(double xD, double yD, double zD) {
        BreakingItemParticle breakingItemParticle = (BreakingItemParticle)PARTICLE_PROVIDER.createParticle(
            this.itemParticleOption, Minecraft.getInstance().level,
            this.gamePos.x, this.gamePos.y, this.gamePos.z,
            xD, yD, zD, RANDOM_SOURCE
        );

        ((BreakingItemParticleWrapper) breakingItemParticle).wonders_unleashed$fountain(true);

        Minecraft.getInstance().particleEngine.add(breakingItemParticle);
        // At LOW quality particles are not tracked, so they are neither pruned nor recolored
        // later.
        if (ConfigOptionRegistry.LILY_JET_QUALITY.value() == FountainQualityConfigOption.LOW) {
            return;
        }

        this.particles.add(breakingItemParticle);
    }

    public void tick() {
        // Clear dead particles
        this.particles.removeIf(particle -> !particle.isAlive());

        // Nothing spawns while inactive, before an item is set, or at zero pressure, and the tick
        // counter stays put then.
        if (!this.active || this.itemParticleOption == null || this.pressure == 0) return;

        // Width shrinks as pressure rises: pressure 1 gives width 2, pressure 2.5 gives 0.5, and 3
        // or more gives 0.
        double width = Math.max(3f - this.pressure, 0f);
        // Step between used directions: width 0.5 gives (int)(21 - 10.5) = 10, so only i = 0, 10,
        // 20 spawn; width 1 or more gives zero or less, clamped to 1 below so every direction
        // spawns; width 0 gives 21, so only i = 0.
        int skipFraction = (int)(OFFSETS.length - (OFFSETS.length * width));

        for (int i = 0; i < OFFSETS.length; i++) {
            if (i % Math.max(skipFraction, 1) != 0) continue;
            if (ConfigOptionRegistry.LILY_JET_QUALITY.value() == FountainQualityConfigOption.LOW) {
                // LOW spawns only on odd counter values and below pressure 2.5 also skips even
                // directions; MEDIUM keeps only the even-direction skip; any other quality spawns
                // every selected direction.
                if (this.tick % 2 == 0 || (i % 2 == 0 && this.pressure < 2.5)) {
                    continue;
                }
            } else if (ConfigOptionRegistry.LILY_JET_QUALITY.value() == FountainQualityConfigOption.MEDIUM) {
                if (i % 2 == 0 && this.pressure < 2.5) {
                    continue;
                }
            }

            Vector3f offset = OFFSETS[i];
            // Horizontal speed is the ring direction scaled by width/6 and vertical speed is 0.3 ×
            // pressure, e.g. pressure 1 gives horizontal 1/3 and vertical 0.3.
            this.particle(
                offset.x / 6f * width,
                offset.y * this.pressure,
                offset.z / 6f * width
            );
        }

        this.tick++;
    }

    public void itemParticleOption(ItemParticleOption itemParticleOption) {
        this.itemParticleOption = itemParticleOption;

        // Color comes from the item's first custom model data color; without one, tracked
        // particles keep their color.
        ItemStack itemStack = itemParticleOption.getItem().create();
        CustomModelData customModelData = itemStack.get(DataComponents.CUSTOM_MODEL_DATA);
        if (customModelData == null) return;
        if (customModelData.colors().isEmpty()) return;

        int itemColor = customModelData.colors().getFirst();
        float r =    ColorARGB.unpackRed(itemColor)   / 255.0F;
        float g =  ColorARGB.unpackGreen(itemColor) / 255.0F;
        float b =   ColorARGB.unpackBlue(itemColor)  / 255.0F;

        // Only tracked particles change color; particles spawned later take whatever the provider
        // gives them.
        this.particles.forEach(particle -> particle.setColor(r, g, b));
    }

    public void pressure(float fountainPressure) {
        this.pressure = fountainPressure;
    }

    public void active(boolean active) {
        this.active = active;
        if (!active) {
            // Resetting restarts the LOW-quality odd/even pattern, so at LOW the first active tick
            // spawns nothing.
            this.tick = 0;
        }
    }

    public void remove() {
        // Drops the tracking references only; particles already in the particle engine live out
        // their lifetime.
        this.particles.clear();

        INSTANCES.remove(this.id);
    }

    public SpawnLilyJetPacketPayload spawnPacket() {
        return new SpawnLilyJetPacketPayload(
                this.id, this.gamePos.x, this.gamePos.y, this.gamePos.z
        );
    }

    public LilyJetPropertyPacketPayload propertyPacket() {
        // Property ids: 0 active, 1 pressure, 2 particle item, each with its own codec.
        LilyJetPropertyPacketPayload lilyJetPropertyPacketPayload = new LilyJetPropertyPacketPayload(id);

        lilyJetPropertyPacketPayload.addProperty( new LilyJetPropertyPacketPayload.Property<>(
                (byte)0, ByteBufCodecs.BOOL, this.active
        ));

        lilyJetPropertyPacketPayload.addProperty( new LilyJetPropertyPacketPayload.Property<>(
                (byte)1, ByteBufCodecs.FLOAT, this.pressure
        ));

        lilyJetPropertyPacketPayload.addProperty( new LilyJetPropertyPacketPayload.Property<>(
                (byte)2, ItemParticleOption.streamCodec(ParticleTypes.ITEM), this.itemParticleOption
        ));

        return lilyJetPropertyPacketPayload;
    }

    public static Map<Integer, LilyJet> instances() {
        return INSTANCES;
    }
}
