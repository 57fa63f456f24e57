/*
 * Joins a server, spawns spotlights by packet and sets their properties as timed start and target
 * values, then reads the ray vertices back from rendered frames. It checks geometry relative to
 * the camera, the alpha fade along a ray, a width partway through a transition, dimming from an
 * animation, per-light values, removal, and clearing on a level change. Times come from the
 * payload registry's server clock, so each window can be placed wholly in the past or straddling
 * the present.
 */
package net.belvofen.unleashed.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.belvofen.unleashed.WondersUnleashed;
import net.belvofen.unleashed.effect.spotlight.Spotlight;
import net.belvofen.unleashed.network.server.effect.spotlight.RemoveSpotlightPacketPayload;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.util.ARGB;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Frame;
import standin.GameServer;

class SpotlightTest {
    private static final int COLOR = ARGB.color(255, 40, 90, 200);
    private static Minecraft minecraft;
    private static GameServer server;

    @BeforeAll
    static void join(@TempDir Path gameDir) {
        minecraft = Minecraft.boot(gameDir);
        server = new GameServer();
        minecraft.join(server);
    }

    private static long now() {
        return WondersUnleashed.instance().payloadRegistry().serverTime();
    }

    /**
     * Spawns the spotlight at (3, 10, 4), followed by a float of 1.
     */
    private static void spawn(int id) {
        server.sendPlay(GameServer.id("spotlight_spawn"), buf -> {
            buf.writeInt(id);
            buf.writeDouble(3);
            buf.writeDouble(10);
            buf.writeDouble(4);
            buf.writeFloat(1);
        });
    }

    /** Sends one property of a spotlight: its index, then start and target values and times, then its easing (LINEAR). */
    private static void property(int id, int index, Writer start, Writer target, long startTime, long targetTime) {
        server.sendPlay(GameServer.id("spotlight_property"), buf -> {
            buf.writeInt(id);
            // Sends a count of 1, then the property index and its timed values.
            buf.writeByte(1);
            buf.writeByte(index);
            start.write(buf);
            buf.writeVarLong(startTime);
            target.write(buf);
            buf.writeVarLong(targetTime);
            // Indices 0 (active) and 7 (animation) carry no easing byte. All other indices end
            // with easing index 0, which is LINEAR.
            if (index != 0 && index != 7) buf.writeByte(0);
        });
    }

    private static void floatProperty(int id, int index, float value) {
        // Start and target are equal and the window closed 500 before now, so the value is already
        // settled.
        property(id, index, buf -> buf.writeFloat(value), buf -> buf.writeFloat(value), now() - 1000, now() - 500);
    }

    private static void lit(int id) {
        spawn(id);
        // Active switches from false to true over a window that has already closed, so the light
        // is on.
        property(id, 0, buf -> buf.writeBoolean(false), buf -> buf.writeBoolean(true), now() - 1000, now() - 500);
        property(id, 1, buf -> buf.writeInt(COLOR), buf -> buf.writeInt(COLOR), now() - 1000, now() - 500);
        floatProperty(id, 2, 1);
        // Value 20 sets the ray's reach: the far vertex checked below sits 20 above the spawn y.
        floatProperty(id, 3, 20);
        // Value 8 sets the ray's width: the far vertex sits 4, half of 8, from the spawn x.
        floatProperty(id, 4, 8);
    }

    private static List<Frame.Vertex> rays() {
        // Returns an empty list when the frame has no spotlight_ray vertices, so a removed light
        // reads as empty.
        return minecraft.renderFrame(0).vertices.getOrDefault("spotlight_ray", List.of());
    }

    interface Writer {
        void write(RegistryFriendlyByteBuf buf);
    }

    @Test
    void activeSpotlightIsDrawnAsTwoFadingConesRelativeToTheCamera() {
        assertTrue(RenderPipelines.getStaticPipelines().contains(Spotlight.SPOTLIGHT_PIPELINE));
        lit(7);
        List<Frame.Vertex> rays = rays();
        // One lit spotlight produces 84 vertices.
        assertEquals(84, rays.size());
        // The ray starts at the light, shifted down by the 1.62 eye height because positions are
        // relative to the camera.
        assertTrue(rays.getFirst().position().equals(new Vector3f(3.5F, 10 - 1.62F, 4), 1e-4F));
        // The near end is drawn with alpha 120 and the far end with alpha 0, so the ray fades
        // along its length. The RGB channels are COLOR's.
        assertEquals(120, ARGB.alpha(rays.getFirst().color()));
        assertEquals(COLOR & 0xFFFFFF, rays.getFirst().color() & 0xFFFFFF);
        // The far end is at x = 3 + 4 and y = 10 + 20.
        assertTrue(rays.get(1).position().equals(new Vector3f(7, 30 - 1.62F, 4), 1e-4F));
        assertEquals(0, ARGB.alpha(rays.get(1).color()));

        // Width eases from 8 to 16 over a window centred on now, so it is about 12 and the
        // half-width about 6. The check accepts anything strictly between 4 and 8.
        property(7, 4, buf -> buf.writeFloat(8), buf -> buf.writeFloat(16), now() - 1000, now() + 1000);
        float halfWidth = rays().get(1).position().x - 3;
        assertTrue(halfWidth > 4 && halfWidth < 8, "width " + 2 * halfWidth);

        // An animation a quarter of the way through, as the animation helper's comment describes,
        // lowers the near-end alpha from 120 to about 60. The check accepts anything between 45
        // and 75.
        property(7, 7, buf -> animation(buf, now() - 250), buf -> animation(buf, now() - 250), now() - 1000, now() - 500);
        int alpha = ARGB.alpha(rays().getFirst().color());
        assertTrue(alpha > 45 && alpha < 75, "alpha " + alpha);

        server.sendPlay(GameServer.id("spotlight_remove"), buf -> {
            buf.writeInt(1);
            buf.writeInt(7);
        });
        assertEquals(List.of(), rays());
    }

    /** ABS_SINE_WAVE_0 over one second, a quarter of the way through it: half intensity. */
    private static void animation(RegistryFriendlyByteBuf buf, long startTime) {
        buf.writeVarLong(startTime);
        buf.writeVarLong(1000);
        buf.writeVarLong(0);
        buf.writeByte(1);
    }

    @Test
    void twoSpotlightsAreDrawnWithTheirOwnValues() {
        lit(1);
        lit(2);
        // Light 2 gets reach 10. Id 8 was never spawned, and the assertions show its property does
        // not add a third light.
        floatProperty(2, 3, 10);
        floatProperty(8, 3, 50);
        List<Frame.Vertex> rays = rays();
        // Two lights give 2 × 84 vertices. Indices 1 and 85 are each light's far-end vertex.
        assertEquals(168, rays.size());
        // The reaches are compared as a set, so the order in which the two lights are drawn does
        // not matter.
        assertEquals(Set.of(30L, 20L), Set.of(Math.round(rays.get(1).position().y + 1.62), Math.round(rays.get(85).position().y + 1.62)));

        // This removal is encoded with the payload's own codec, unlike the hand-written one above.
        server.sendPlay(GameServer.id("spotlight_remove"), buf -> RemoveSpotlightPacketPayload.CODEC.encode(buf, new RemoveSpotlightPacketPayload(new int[]{1})));
        assertEquals(Set.of(2), Spotlight.INSTANCES.keySet());

        minecraft.setLevel(new ClientLevel());
        assertTrue(Spotlight.INSTANCES.isEmpty());
    }
}
