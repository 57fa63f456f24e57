/*
 * Keeps a client-side registry of spotlights keyed by id. Each spotlight holds a position, a fixed
 * origin width and eight interpolated properties, and each property is evaluated against the
 * payload registry's server time whenever it is read. After entities are rendered, a frame hook
 * has the shared renderer snapshot every active spotlight and then submits it with the spotlight
 * render type. Constructing a spotlight registers it, and a client world change empties the
 * registry. propertyPacket tags each interpolated property with a byte from 0 to 7.
 */
package net.belvofen.unleashed.effect;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientWorldEvents;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_10799;
import net.minecraft.class_11659;
import net.minecraft.class_1921;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4668;
import net.minecraft.class_9848;
import net.belvofen.unleashed.WondersUnleashed;
import net.belvofen.unleashed.data.GamePos;
import net.belvofen.unleashed.data.lerp.LerpedBoolean;
import net.belvofen.unleashed.data.lerp.LerpedColor;
import net.belvofen.unleashed.data.lerp.LerpedFloat;
import net.belvofen.unleashed.data.lerp.LerpedSpotlightAnimation;
import net.belvofen.unleashed.network.server.effect.SpawnSpotlightPacketPayload;
import net.belvofen.unleashed.network.server.effect.SpotlightPropertyPacketPayload;
import net.belvofen.unleashed.util.ColorARGB;
import net.belvofen.unleashed.util.Easing;

public class Spotlight {
    /**
     * A concurrent map lets the render loop iterate its values while spotlights are added or the
     * map is cleared, without a ConcurrentModificationException. Constructing a second spotlight
     * with an existing id replaces the first.
     */
    public static final Map<Integer, Spotlight> INSTANCES = new ConcurrentHashMap<>();
    /**
     * A single renderer serves all spotlights and carries the frame's pose stack, camera and
     * collected states between the three calls in the frame hook.
     */
    public static final SpotlightRenderer RENDERER =new SpotlightRenderer();

    // Render pipeline & type registration
    private static final class_2960 SHADER_RESOURCE_LOCATION = WondersUnleashed.modNameSpace("core/spotlight");
    /**
     * With depth writing and face culling both off, the translucent cone does not block later
     * geometry by depth and stays visible from inside or behind.
     */
    public static final RenderPipeline SPOTLIGHT_PIPELINE = class_10799.method_67887(RenderPipeline.builder(class_10799.field_60127)
        .withLocation("pipeline/spotlight")
        .withVertexShader(Spotlight.SHADER_RESOURCE_LOCATION)
        .withFragmentShader(Spotlight.SHADER_RESOURCE_LOCATION)
        .withDepthWrite(false)
        .withCull(false)
        .withBlend(BlendFunction.LIGHTNING)
        .withVertexFormat(class_290.field_1576, VertexFormat.class_5596.field_27379)
        .build()
    );
    public static final class_1921 SPOTLIGHT_RENDER_TYPE = class_1921.method_24049(
        "spotlight_ray",
        256,
        true,
        true,
        SPOTLIGHT_PIPELINE,
        class_1921.class_4688.method_23598()
            .method_23610(class_4668.field_25643)
            .method_23611(class_4668.field_21386)
            .method_23608(class_4668.field_21384)
            .method_23617(false)
    );

    static {
        // Rendering registration
        WorldRenderEvents.AFTER_ENTITIES.register((context) -> {
            class_4587 poseStack = context.matrices();
            class_4184 camera = context.gameRenderer().method_19418();
            class_11659 submitNodeCollector = context.commandQueue();
            var spotlightRenderer = RENDERER;
            // The order matters. render draws nothing while the pose stack or camera is null, so
            // updateState must come first. collectRenderStates must precede the submit so that
            // this frame's spotlights are in the set.
            spotlightRenderer.updateState(poseStack, camera);
            spotlightRenderer.collectRenderStates();
            submitNodeCollector.method_73483(poseStack, SPOTLIGHT_RENDER_TYPE, spotlightRenderer);
        });

        ClientWorldEvents.AFTER_CLIENT_WORLD_CHANGE.register((minecraft, clientLevel) -> {
           // Clearing on a world change stops spotlights from the previous world from being drawn
           // or looked up by id in the new one.
           INSTANCES.clear();
        });
    }

    private final int id;
    private final GamePos position = new GamePos();
    private final SpotlightRenderState renderState = new SpotlightRenderState();
    /**
     * This is the beam width at the origin end of the cone. It is fixed at construction, unlike
     * the interpolated far-end width.
     */
    private final float originWidth;

    /**
     * Every property starts as false or 0.0 with times of 0. The renderer therefore skips a new
     * spotlight until active becomes true, and its reach and width stay zero until they are set.
     */
    private final LerpedBoolean active = new LerpedBoolean(false, 0, false, 0);
    private final LerpedColor color = new LerpedColor(
        class_9848.method_61324(255, 26, 20, 219), 0,
        class_9848.method_61324(255, 228, 59, 68), 0,
        Easing.SINE_IN_OUT
    );
    private final LerpedFloat intensity = new LerpedFloat(0.0f, 0, 0.0f, 0, Easing.LINEAR);
    private final LerpedFloat reach = new LerpedFloat(0.0f, 0, 0.0f, 0, Easing.LINEAR);
    private final LerpedFloat width = new LerpedFloat(0.0f, 0, 0.0f, 0, Easing.LINEAR);
    private final LerpedFloat yaw = new LerpedFloat(0.0f, 0, 0.0f, 0, Easing.LINEAR);
    private final LerpedFloat pitch = new LerpedFloat(0.0f, 0, 0.0f, 0, Easing.LINEAR);
    /**
     * SpotlightAnimation.DEFAULT uses the NONE pattern, whose factor is 1, so intensity() is
     * unscaled until another animation is set.
     */
    private final LerpedSpotlightAnimation intensityAnimation = new LerpedSpotlightAnimation(
        SpotlightAnimation.DEFAULT, 0L,
        SpotlightAnimation.DEFAULT, 0L
    );

    // Constructor
    public Spotlight(int id, double x, double y, double z, float originWidth) {
        this.id = id;
        this.position.x = x;
        this.position.y = y;
        this.position.z = z;
        this.originWidth = originWidth;

        // Register
        INSTANCES.put(id, this);
        // Fills the render state right away, so it holds this spotlight's values before the first
        // frame collects it.
        extractRenderState();
    }

    public int id() {
        return id;
    }

    public GamePos position() {
        return position;
    }

    public float originWidth() {
        return originWidth;
    }

    // States getters & setters
    public boolean active() {
        return active.value(WondersUnleashed.instance().payloadRegistry().serverTime());
    }

    public void active(boolean startValue, long startTime, boolean targetValue, long targetTime) {
        // The boolean and animation properties get a null easing, while the other setters pass the
        // caller's easing through.
        this.active.set(startValue, startTime, targetValue, targetTime, null);
    }

    public int color() {
        return color.value(WondersUnleashed.instance().payloadRegistry().serverTime());
    }

    public void color(int startValue, long startTime, int targetValue, long targetTime, Easing easing) {
        this.color.set(startValue, startTime, targetValue, targetTime, easing);
    }

    public float intensity() {
        // Example: an interpolated intensity of 0.8 with an animation factor of 0.5 returns 0.4.
        float f = intensityAnimation().factor();
        return intensity.value(WondersUnleashed.instance().payloadRegistry().serverTime()) * f;
    }

    public void intensity(float startValue, long startTime, float targetValue, long targetTime, Easing easing) {
        this.intensity.set(startValue, startTime, targetValue, targetTime, easing);
    }

    public float reach() {
        return reach.value(WondersUnleashed.instance().payloadRegistry().serverTime());
    }

    public void reach(float startValue, long startTime, float targetValue, long targetTime, Easing easing) {
        this.reach.set(startValue, startTime, targetValue, targetTime, easing);
    }

    public float width() {
        return width.value(WondersUnleashed.instance().payloadRegistry().serverTime());
    }

    public void width(float startValue, long startTime, float targetValue, long targetTime, Easing easing) {
        this.width.set(startValue, startTime, targetValue, targetTime, easing);
    }

    public float yaw() {
        return yaw.value(WondersUnleashed.instance().payloadRegistry().serverTime());
    }

    public void yaw(float startValue, long startTime, float targetValue, long targetTime, Easing easing) {
        this.yaw.set(startValue, startTime, targetValue, targetTime, easing);
    }

    public float pitch() {
        return pitch.value(WondersUnleashed.instance().payloadRegistry().serverTime());
    }

    public void pitch(float startValue, long startTime, float targetValue, long targetTime, Easing easing) {
        this.pitch.set(startValue, startTime, targetValue, targetTime, easing);
    }

    public SpotlightAnimation intensityAnimation() {
        return intensityAnimation.value(WondersUnleashed.instance().payloadRegistry().serverTime());
    }

    public void intensityAnimation(SpotlightAnimation startValue, long startTime, SpotlightAnimation targetValue, long targetTime) {
        this.intensityAnimation.set(startValue, startTime, targetValue, targetTime, null);
    }

    /**
     * Overwrites this spotlight's single reusable render state in place and returns that same
     * object. The renderer's set therefore holds references that the next extraction changes.
     */
    public SpotlightRenderState extractRenderState() {
        renderState.posX = position.x;
        renderState.posY = position.y;
        renderState.posZ = position.z;
        renderState.active = active();
        renderState.yaw = yaw();
        renderState.pitch = pitch();
        renderState.reach = reach();
        renderState.width = width();
        renderState.originWidth = originWidth;
        renderState.color = color();
        // Intensity is clamped to 0..1 before the colors are derived. Primary alpha is round(120 ×
        // intensity), so 1.0 gives 120 and 0.25 gives 30. The secondary color keeps the same RGB
        // with alpha 0.
        renderState.intensity = class_3532.method_15363(intensity(), 0.0f, 1.0f);
        renderState.primaryColor = ColorARGB.withAlpha(renderState.color, Math.round(120 * renderState.intensity));
        renderState.secondaryColor = ColorARGB.withAlpha(renderState.color, 0);
        return renderState;
    }

    public SpawnSpotlightPacketPayload spawnPacket() {
        return new SpawnSpotlightPacketPayload(this);
    }

    public SpotlightPropertyPacketPayload propertyPacket() {
        // A HashSet fixes no order, so each property travels with its byte tag, from 0x0 for
        // active through 0x7 for the intensity animation.
        Set<SpotlightPropertyPacketPayload.Property<?>> properties = new HashSet<>();
        properties.add(new SpotlightPropertyPacketPayload.Property<>((byte) 0x0, active));
        properties.add(new SpotlightPropertyPacketPayload.Property<>((byte) 0x1, color));
        properties.add(new SpotlightPropertyPacketPayload.Property<>((byte) 0x2, intensity));
        properties.add(new SpotlightPropertyPacketPayload.Property<>((byte) 0x3, reach));
        properties.add(new SpotlightPropertyPacketPayload.Property<>((byte) 0x4, width));
        properties.add(new SpotlightPropertyPacketPayload.Property<>((byte) 0x5, yaw));
        properties.add(new SpotlightPropertyPacketPayload.Property<>((byte) 0x6, pitch));
        properties.add(new SpotlightPropertyPacketPayload.Property<>((byte) 0x7, intensityAnimation));
        return new SpotlightPropertyPacketPayload(this, properties);
    }
}
