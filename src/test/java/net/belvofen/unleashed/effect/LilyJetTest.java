/*
 * Joins a server once for the whole class and drives lily jets with spawn, property and remove
 * packets, counting the particles in rendered frames at each quality setting. It also checks the
 * size, light and layer of fountain particles, and bloom recolouring in the particle provider. The
 * client, the server, the static jet instance map and the quality option are all shared across
 * tests, so a phase depends on the state the previous one left behind.
 */
package net.belvofen.unleashed.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.belvofen.unleashed.config.option.ConfigOptionRegistry;
import net.belvofen.unleashed.config.option.FountainQualityConfigOption;
import net.belvofen.unleashed.effect.fountain.LilyJet;
import net.belvofen.unleashed.wrapper.BreakingItemParticleWrapper;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.BreakingItemParticle;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.CustomModelData;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Frame;
import standin.GameServer;

class LilyJetTest {
    /**
     * Packed ARGB. BLUE's channels 0x33, 0x66 and 0x99 are checked later as particle colours
     * divided by 255.
     */
    private static final int GREEN = 0xFF20C040;
    private static final int BLUE = 0xFF336699;
    private static Minecraft minecraft;
    private static GameServer server;

    @BeforeAll
    static void join(@TempDir Path gameDir) {
        minecraft = Minecraft.boot(gameDir);
        server = new GameServer(2);
        minecraft.join(server);
    }

    /**
     * Builds a paper item whose custom model data holds the colour. When bloom is null the stack
     * gets no custom data at all; when it is true or false, the flag is written under
     * PublicBukkitValues, giving three distinct cases.
     */
    private static ItemParticleOption item(int color, Boolean bloom) {
        ItemStack stack = new ItemStack(new Item(Identifier.withDefaultNamespace("paper")));
        stack.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(List.of(color)));
        if (bloom != null) {
            CompoundTag values = new CompoundTag();
            values.putBoolean("wonders-unleashed:bloom_fountain", bloom);
            CompoundTag tag = new CompoundTag();
            tag.put("PublicBukkitValues", values);
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        }
        return new ItemParticleOption(ParticleTypes.ITEM, ItemStackTemplate.fromNonEmptyStack(stack));
    }

    /**
     * Sends the jet id, then its position: the given x, y 64 and z 0.
     */
    private static void spawn(int id, double x) {
        server.sendPlay(GameServer.id("lily_jet_spawn"), buf -> {
            buf.writeInt(id);
            buf.writeDouble(x);
            buf.writeDouble(64);
            buf.writeDouble(0);
        });
    }

    /**
     * Sends the jet id and a count of 3, then three index-value pairs: 0 with active, 1 with
     * pressure, 2 with the particle item.
     */
    private static void properties(int id, boolean active, float pressure, ItemParticleOption item) {
        server.sendPlay(GameServer.id("lily_jet_property"), buf -> {
            buf.writeInt(id);
            buf.writeByte(3);
            buf.writeByte(0);
            buf.writeBoolean(active);
            buf.writeByte(1);
            buf.writeFloat(pressure);
            buf.writeByte(2);
            ItemParticleOption.streamCodec(ParticleTypes.ITEM).encode(buf, item);
        });
    }

    /**
     * Renders a frame at partial tick 0 and returns the particles it contains.
     */
    private static List<Frame.Particle> particles() {
        return minecraft.renderFrame(0).particles;
    }

    /**
     * Takes the tail of the list, relying on the newest particles appearing last in the frame.
     */
    private static List<Frame.Particle> lastParticles(int count) {
        List<Frame.Particle> particles = particles();
        return particles.subList(particles.size() - count, particles.size());
    }

    /** Stops the jet and waits out the longest particle life. */
    private static void drain(FountainQualityConfigOption.Quality quality) {
        properties(3, false, 2, item(GREEN, null));
        // The tick count must exceed the longest particle life, or the zero-count check below
        // fails.
        for (int i = 0; i < 41; i++) minecraft.runTick();
        assertEquals(0, particles().size());
        // Quality is changed while the jet is stopped, so the next count holds only particles
        // emitted at the new setting.
        ConfigOptionRegistry.LILY_JET_QUALITY.value(quality);
        properties(3, true, 2, item(GREEN, null));
    }

    @Test
    void jetThrowsParticlesByQualityAndRecoloursThem() {
        spawn(3, 0);
        LilyJet jet = LilyJet.INSTANCES.get(3);
        // A repeated spawn for the same id leaves the existing instance in the map.
        spawn(3, 50);
        assertSame(jet, LilyJet.INSTANCES.get(3));

        drain(FountainQualityConfigOption.HIGH);
        minecraft.runTick();
        // At HIGH, one tick yields 21 particles.
        assertEquals(21, particles().size());
        // Changing the item recolours every particle already alive, not just the ones emitted
        // afterwards.
        properties(3, true, 2, item(BLUE, null));
        assertTrue(particles().stream().allMatch(p -> p.red() == 0x33 / 255F && p.green() == 0x66 / 255F && p.blue() == 0x99 / 255F));

        drain(FountainQualityConfigOption.MEDIUM);
        minecraft.runTick();
        // At MEDIUM, one tick yields 10 particles.
        assertEquals(10, particles().size());

        drain(FountainQualityConfigOption.LOW);
        minecraft.runTick();
        // At LOW, the first tick after the restart yields nothing and the second yields 10.
        assertEquals(0, particles().size());
        minecraft.runTick();
        assertEquals(10, particles().size());

        drain(FountainQualityConfigOption.HIGH);
        // An active jet with pressure 0 emits no particles.
        properties(3, true, 0, item(GREEN, null));
        minecraft.runTick();
        assertEquals(0, particles().size());

        // The remove packet sends a count, then that many ids.
        server.sendPlay(GameServer.id("lily_jet_remove"), buf -> {
            buf.writeInt(1);
            buf.writeInt(3);
        });
        assertFalse(LilyJet.INSTANCES.containsKey(3));
        spawn(5, 0);
        // Replacing the level clears every jet, including one just spawned.
        minecraft.setLevel(new ClientLevel());
        assertTrue(LilyJet.INSTANCES.isEmpty());
    }

    @Test
    void fountainParticlesSpinGrowAndGlowOnTheTranslucentTerrainLayer() {
        BreakingItemParticle.Provider provider = new BreakingItemParticle.Provider();
        // The two particles are built the same way so they can be compared. Only the second is
        // marked as a fountain particle.
        SingleQuadParticle plain = (SingleQuadParticle) provider.createParticle(item(GREEN, null), minecraft.level, 0, 64, 0, 0, 0, 0, RandomSource.create());
        SingleQuadParticle fountain = (SingleQuadParticle) provider.createParticle(item(GREEN, null), minecraft.level, 0, 64, 0, 0, 0, 0, RandomSource.create());
        float size = fountain.getQuadSize(0);
        ((BreakingItemParticleWrapper) fountain).wonders_unleashed$fountain(true);
        // Marking a particle as a fountain particle multiplies its quad size by 1.5.
        assertEquals(1.5F * size, fountain.getQuadSize(0), 1e-6);
        fountain.setLifetime(10);
        minecraft.particleEngine.add(plain);
        minecraft.particleEngine.add(fountain);
        // Both particles are drawn on the translucent terrain layer. Only the fountain particle
        // carries light 0xF000F0, which is full-bright packed light, and both stay white because
        // their items are not bloom-marked.
        assertEquals(List.of(new Frame.Particle(SingleQuadParticle.Layer.TRANSLUCENT_TERRAIN, plain.getQuadSize(0), 0, 1, 1, 1),
                new Frame.Particle(SingleQuadParticle.Layer.TRANSLUCENT_TERRAIN, 1.5F * size, 0xF000F0, 1, 1, 1)), lastParticles(2));
        for (int i = 0; i < 10; i++) fountain.tick();
        // After 10 ticks of a 10-tick lifetime, the fountain particle has grown from 1.5 to 1.8
        // times its base size.
        assertEquals(1.8F * size, fountain.getQuadSize(0), 1e-6);
    }

    @Test
    void betterBloomColoursParticlesOfMarkedItemsOnly() {
        BreakingItemParticle.Provider provider = new BreakingItemParticle.Provider();
        // One particle each for marked true, marked false and no mark, all created while feature 2
        // is still enabled.
        for (Boolean mark : new Boolean[] {true, false, null}) {
            minecraft.particleEngine.add(provider.createParticle(item(BLUE, mark), minecraft.level, 0, 64, 0, 0, 0, 0, RandomSource.create()));
        }
        // Disables feature 2 before a fourth particle, marked true, is created.
        server.sendPlay(GameServer.id("feature_state"), buf -> {
            buf.writeByte(2);
            buf.writeBoolean(false);
        });
        minecraft.particleEngine.add(provider.createParticle(item(BLUE, true), minecraft.level, 0, 64, 0, 0, 0, 0, RandomSource.create()));
        // Of the last four particles, only the first, marked true while the feature was on, takes
        // BLUE's red. The other three stay white, red 1.
        assertEquals(List.of(0x33 / 255F, 1F, 1F, 1F), lastParticles(4).stream().map(Frame.Particle::red).toList());
    }
}
