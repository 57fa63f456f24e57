/*
 * Holds client-side spotlights keyed by integer id, each with a fixed position and origin width
 * plus animated properties that are read at the payload registry's server time. On each frame, the
 * COLLECT_SUBMITS listener gets the render states of the active spotlights from the shared
 * SpotlightRenderer. It moves the pose into camera-relative space and submits cone geometry under
 * a custom pipeline. The constructor fills INSTANCES, and the map is emptied whenever the client
 * level changes. An instance builds its own spawn packet and a property packet that carries every
 * animated field under a byte tag.
 */
package net.belvofen.unleashed.effect.spotlight;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.DepthStencilState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.CompareOp;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLevelEvents;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.belvofen.unleashed.WondersUnleashed;
import net.belvofen.unleashed.data.GamePos;
import net.belvofen.unleashed.data.lerp.LerpedBoolean;
import net.belvofen.unleashed.data.lerp.LerpedColor;
import net.belvofen.unleashed.data.lerp.LerpedFloat;
import net.belvofen.unleashed.data.lerp.LerpedSpotlightAnimation;
import net.belvofen.unleashed.network.server.effect.spotlight.SpawnSpotlightPacketPayload;
import net.belvofen.unleashed.network.server.effect.spotlight.SpotlightPropertyPacketPayload;
import net.belvofen.unleashed.util.ColorARGB;
import net.belvofen.unleashed.util.Easing;

public class Spotlight {
    /**
     * Concurrent map of every live spotlight by id. A constructor called with an id already
     * present replaces the older entry, and the level-change listener clears the whole map.
     */
    public static final Map<Integer, Spotlight> INSTANCES = new ConcurrentHashMap<>();
    /**
     * Single renderer shared by all spotlights. The set that its extractRenderStates returns is
     * reused from frame to frame.
     */
    public static final SpotlightRenderer RENDERER = new SpotlightRenderer();

    private static final Identifier SHADER_RESOURCE_LOCATION = WondersUnleashed.modNameSpace("core/spotlight");
    /**
     * Pipeline for the ray geometry: position-plus-color triangles, with culling off so both faces
     * of the cone surface draw. It uses a less-than-or-equal depth test and the LIGHTNING blend
     * function.
     */
    public static final RenderPipeline SPOTLIGHT_PIPELINE = RenderPipelines.register(
            RenderPipeline.builder(RenderPipelines.MATRICES_FOG_SNIPPET).withLocation("pipeline/spotlight")
                    .withVertexShader(SHADER_RESOURCE_LOCATION).withFragmentShader(SHADER_RESOURCE_LOCATION)
                    .withColorTargetState(new ColorTargetState(BlendFunction.LIGHTNING))
                    .withDepthStencilState(new DepthStencilState(CompareOp.LESS_THAN_OR_EQUAL, false)).withCull(false)
                    .withVertexFormat(DefaultVertexFormat.POSITION_COLOR, VertexFormat.Mode.TRIANGLES).build()
    );
    /**
     * Render type that wraps the spotlight pipeline, with sorting on upload enabled.
     */
    public static final RenderType SPOTLIGHT_RENDER_TYPE = RenderType.create(
            "spotlight_ray", RenderSetup.builder(SPOTLIGHT_PIPELINE).sortOnUpload().createRenderSetup());

    // --- Instance ---

    private final int id;
    private final GamePos position;
    /**
     * Reused output object. extractRenderState overwrites its fields in place and returns this
     * same instance every time.
     */
    private final SpotlightRenderState renderState;
    /**
     * Width of the cone's source ring. Unlike the properties below, it is fixed at construction
     * and never animated.
     */
    private final float originWidth;

    /**
     * Each animated property stores a start value and time and a target value and time, and the
     * getters below evaluate it at the current server time. Every property starts at zero or
     * false, with zero times.
     */
    private final LerpedBoolean active = new LerpedBoolean(false, 0L, false, 0L);
    private final LerpedColor color = new LerpedColor(ARGB.color(255, 26, 20, 219), 0L,
                                                        ARGB.color(255, 228, 59, 68), 0L,
                                                        Easing.SINE_IN_OUT);
    private final LerpedFloat intensity= new LerpedFloat(0.0F, 0L, 0.0F, 0L, Easing.LINEAR);
    private final LerpedFloat reach = new LerpedFloat(0.0F, 0L, 0.0F, 0L, Easing.LINEAR);
    private final LerpedFloat width = new LerpedFloat(0.0F, 0L, 0.0F, 0L, Easing.LINEAR);
    private final LerpedFloat yaw = new LerpedFloat(0.0F, 0L, 0.0F, 0L, Easing.LINEAR);
    private final LerpedFloat pitch = new LerpedFloat(0.0F, 0L, 0.0F, 0L, Easing.LINEAR);
    /**
     * Pattern that modulates intensity. DEFAULT uses the NONE pattern, whose factor is always 1.
     */
    private final LerpedSpotlightAnimation intensityAnimation = new LerpedSpotlightAnimation(
            SpotlightAnimation.DEFAULT, 0L, SpotlightAnimation.DEFAULT, 0L);

    public Spotlight(int id, double x, double y, double z, float originWidth) {
        this.position = new GamePos();
        this.renderState = new SpotlightRenderState();

        this.id = id;
        this.position.x = x;
        this.position.y = y;
        this.position.z = z;
        this.originWidth = originWidth;

        // Registering here makes the spotlight visible to the renderer at once. A duplicate id
        // silently replaces the previous spotlight.
        INSTANCES.put(id, this);
        // Fills renderState immediately. This reads the server time, so the payload registry must
        // be reachable when a spotlight is built.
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

    public boolean active() {
        return active.value(WondersUnleashed.instance().payloadRegistry().serverTime());
    }

    /**
     * Takes no easing, unlike the numeric setters; null is passed through.
     */
    public void active(boolean startValue, long startTime, boolean targetValue, long targetTime) {
        active.set(startValue, startTime, targetValue, targetTime, null);
    }

    public int color() {
        return color.value(WondersUnleashed.instance().payloadRegistry().serverTime());
    }

    public void color(int startValue, long startTime, int targetValue, long targetTime, Easing easing) {
        color.set(startValue, startTime, targetValue, targetTime, easing);
    }

    public float intensity() {
        // Multiplies the lerped base intensity by the animation's factor. For example, a base of
        // 0.8 and a factor of 0.6 give 0.48. The product is not clamped here.
        return intensity.value(WondersUnleashed.instance().payloadRegistry().serverTime()) * intensityAnimation().factor();
    }

    public void intensity(float startValue, long startTime, float targetValue, long targetTime, Easing easing) {
        intensity.set(startValue, startTime, targetValue, targetTime, easing);
    }

    public float reach() {
        return reach.value(WondersUnleashed.instance().payloadRegistry().serverTime());
    }

    public void reach(float startValue, long startTime, float targetValue, long targetTime, Easing easing) {
        reach.set(startValue, startTime, targetValue, targetTime, easing);
    }

    public float width() {
        return width.value(WondersUnleashed.instance().payloadRegistry().serverTime());
    }

    public void width(float startValue, long startTime, float targetValue, long targetTime, Easing easing) {
        width.set(startValue, startTime, targetValue, targetTime, easing);
    }

    public float yaw() {
        return yaw.value(WondersUnleashed.instance().payloadRegistry().serverTime());
    }

    public void yaw(float startValue, long startTime, float targetValue, long targetTime, Easing easing) {
        yaw.set(startValue, startTime, targetValue, targetTime, easing);
    }

    public float pitch() {
        return pitch.value(WondersUnleashed.instance().payloadRegistry().serverTime());
    }

    public void pitch(float startValue, long startTime, float targetValue, long targetTime, Easing easing) {
        pitch.set(startValue, startTime, targetValue, targetTime, easing);
    }

    public SpotlightAnimation intensityAnimation() {
        return intensityAnimation.value(WondersUnleashed.instance().payloadRegistry().serverTime());
    }

    public void intensityAnimation(SpotlightAnimation startValue, long startTime, SpotlightAnimation targetValue, long targetTime) {
        intensityAnimation.set(startValue, startTime, targetValue, targetTime, null);
    }

    /**
     * Copies the current value of every property into the shared render state. The renderer calls
     * this once per active spotlight per frame.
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
        // Clamped to [0, 1] so the alpha below stays within 0..120. A product above 1 renders as
        // 1, and a negative one renders as 0.
        renderState.intensity = Mth.clamp(intensity(), 0.0F,1.0F);

        // The source-end alpha scales with intensity: 0.48 gives round(57.6) = 58. The far end
        // gets alpha 0, so the ray fades along its length.
        renderState.primaryColor = ColorARGB.withAlpha(renderState.color, Math.round(120 * renderState.intensity));
        renderState.secondaryColor = ColorARGB.withAlpha(renderState.color, 0);

        return renderState;
    }

    // --- Network ---

    public SpawnSpotlightPacketPayload spawnPacket() {
        return new SpawnSpotlightPacketPayload(this);
    }

    /**
     * Bundles all eight animated properties. A HashSet has no order, so each property is paired
     * with a byte tag from 0 to 7 that identifies it in the payload.
     */
    public SpotlightPropertyPacketPayload propertyPacket() {
        Set<SpotlightPropertyPacketPayload.Property<?>> properties = new HashSet<>();

        properties.add(new SpotlightPropertyPacketPayload.Property<>((byte) 0, active));
        properties.add(new SpotlightPropertyPacketPayload.Property<>((byte) 1, color));
        properties.add(new SpotlightPropertyPacketPayload.Property<>((byte) 2, intensity));
        properties.add(new SpotlightPropertyPacketPayload.Property<>((byte) 3, reach));
        properties.add(new SpotlightPropertyPacketPayload.Property<>((byte) 4, width));
        properties.add(new SpotlightPropertyPacketPayload.Property<>((byte) 5, yaw));
        properties.add(new SpotlightPropertyPacketPayload.Property<>((byte) 6, pitch));
        properties.add(new SpotlightPropertyPacketPayload.Property<>((byte) 7, intensityAnimation));

        return new SpotlightPropertyPacketPayload(this, properties);
    }

    // --- Static Functions ---

    static {
        // These listeners are registered once, when the class is first initialized. Until then, no
        // spotlight is submitted for drawing.
        LevelRenderEvents.COLLECT_SUBMITS.register(event -> {
            PoseStack poseStack = event.poseStack();
            CameraRenderState cameraRenderState = event.levelState().cameraRenderState;
            SubmitNodeCollector submitNodeCollector = event.submitNodeCollector();

            // Only active spotlights are returned, with their states refreshed for this frame.
            for (SpotlightRenderState spotlightRenderState : RENDERER.extractRenderStates()) {
                // Push and pop keep each spotlight's translation from adding onto the next one's.
                poseStack.pushPose();

                // Offsets by the spotlight position minus the camera position, so the geometry is
                // camera-relative. For example, a spotlight at x 100 seen from x 96 sits 4 units
                // along x.
                poseStack.translate(spotlightRenderState.posX - cameraRenderState.pos.x, spotlightRenderState.posY - cameraRenderState.pos.y, spotlightRenderState.posZ - cameraRenderState.pos.z);
                // The renderer emits the cone through this callback, which receives the pose and a
                // vertex consumer for the spotlight render type.
                submitNodeCollector.submitCustomGeometry(poseStack, SPOTLIGHT_RENDER_TYPE,
                        (pose, vertexConsumer) -> RENDERER.render(spotlightRenderState, pose, vertexConsumer));

                poseStack.popPose();
            }
        });

        // Clear all spotlight instances on level change
        ClientLevelEvents.AFTER_CLIENT_LEVEL_CHANGE.register((minecraft, clientLevel) -> {
            // Spotlights from the previous level are dropped here, so none survive a level change.
            INSTANCES.clear();
        });
    }
}
