// Stand-in of the game client: the vanilla members the mod uses, and the stand-in host's driving calls
// (boot, join, runTick, renderFrame, setScreen, debugLines, disconnect).
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLevelEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.networking.v1.ServerboundPlayChannelEvents;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.debug.DebugScreenEntries;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.DisplayRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.network.Connection;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import standin.Frame;
import standin.GameServer;

public class Minecraft {
    /** The GUI-scaled window size screens are laid out in. */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;

    private static Minecraft instance;

    private final EntityRenderer<Entity, EntityRenderState> entityRenderer = new EntityRenderer<>();
    private final LivingEntityRenderer<LivingEntity, ?> livingEntityRenderer = new LivingEntityRenderer<>();
    private final DisplayRenderer.TextDisplayRenderer textDisplayRenderer = new DisplayRenderer.TextDisplayRenderer();
    private final DeltaTracker deltaTracker = new DeltaTracker();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private ClientPacketListener connection;

    public final Path gameDirectory;
    public final Options options = new Options();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final Font font = new Font();
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;

    private Minecraft(Path gameDirectory) {
        this.gameDirectory = gameDirectory;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Loads the mod in the game directory and calls every client entrypoint. */
    public static Minecraft boot(Path gameDirectory) {
        FabricLoader.load(gameDirectory);
        instance = new Minecraft(gameDirectory);
        for (ClientModInitializer initializer : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            initializer.onInitializeClient();
        }
        return instance;
    }

    /** Connects in the play phase, enters a new level with the player in it, and takes the server's channel announcement. */
    public void join(GameServer server) {
        connection = new ClientPacketListener(new Connection(server));
        setLevel(new ClientLevel());
        player = new LocalPlayer(level);
        level.addEntity(player);
        ServerboundPlayChannelEvents.REGISTER.invoker().onChannelRegister(connection, ClientPlayNetworking::send, this, server.channels());
    }

    public void setLevel(ClientLevel level) {
        this.level = level;
        ClientLevelEvents.AFTER_CLIENT_LEVEL_CHANGE.invoker().afterLevelChange(this, level);
    }

    public void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, this);
        connection.getConnection().disconnect();
        connection = null;
        level = null;
        player = null;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public DeltaTracker getDeltaTracker() {
        return deltaTracker;
    }

    /** Queues a task for the client thread; it runs on the next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void setScreen(Screen screen) {
        // A null screen only clears the field and the old screen gets no removed call, whereas the
        // game calls removed on the old screen and opens its title screen for null when no level
        // is loaded; screens are laid out at a fixed size, not the window's.
        this.screen = screen;
        if (screen != null) screen.init(GUI_WIDTH, GUI_HEIGHT);
    }

    public void runTick() {
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        if (screen != null) screen.tick();
        if (level != null) level.entitiesForRendering().forEach(Entity::tick);
        particleEngine.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Renders one frame of the level and returns what it recorded. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Frame renderFrame(float partialTick) {
        deltaTracker.partialTick = partialTick;
        Frame frame = new Frame();
        if (level == null) return frame;
        PoseStack poseStack = new PoseStack();
        SubmitNodeCollector collector = new SubmitNodeCollector();
        LevelRenderState levelState = new LevelRenderState();
        levelState.cameraRenderState.pos = player.getEyePosition();
        CameraRenderState camera = levelState.cameraRenderState;
        for (Entity entity : level.entitiesForRendering()) {
            EntityRenderer renderer = entity instanceof Display.TextDisplay ? textDisplayRenderer
                    : entity instanceof LivingEntity ? livingEntityRenderer : entityRenderer;
            EntityRenderState state = renderer.createRenderState();
            renderer.extractRenderState(entity, state, partialTick);
            poseStack.pushPose();
            poseStack.translate(state.x - camera.pos.x, state.y - camera.pos.y, state.z - camera.pos.z);
            int submitted = collector.models.size();
            renderer.submit(state, poseStack, collector, camera);
            poseStack.popPose();
            if (collector.models.size() > submitted) frame.entities.put(entity.getId(), collector.models.getLast());
        }
        LevelRenderEvents.COLLECT_SUBMITS.invoker().collectSubmits(new LevelRenderContext(poseStack, levelState, collector));
        for (SubmitNodeCollector.CustomGeometry geometry : collector.customGeometry) {
            geometry.renderer().render(geometry.pose(), frame.consumer(geometry.renderType().name()));
        }
        particleEngine.render(frame, partialTick);
        return frame;
    }

    /** The F3 text from every registered debug entry. */
    public List<String> debugLines() {
        List<String> lines = new ArrayList<>();
        DebugScreenEntries.entries().forEach(entry -> {
            if (entry.isAllowed(false)) entry.display(lines::add, level, null, null);
        });
        return lines;
    }
}
