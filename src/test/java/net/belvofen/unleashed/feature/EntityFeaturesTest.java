/*
 * Joins a server and checks four entity features through rendered frames. These are extra
 * rotations from additional-entity-transform packets, turning a living entity about a pivot over
 * ticks; hiding a balloon's leash in first person; hiding name-tag displays that ride players
 * while the GUI is hidden; and turning a marked item tint white with an alpha. The client and
 * server are shared, so any test that switches a feature off switches it back on before it ends.
 */
package net.belvofen.unleashed.feature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.belvofen.unleashed.config.option.ConfigOptionRegistry;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.item.CustomModelDataSource;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.fish.Pufferfish;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomModelData;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.GameServer;

class EntityFeaturesTest {
    private static Minecraft minecraft;
    private static GameServer server;

    @BeforeAll
    static void join(@TempDir Path gameDir) {
        minecraft = Minecraft.boot(gameDir);
        server = new GameServer(0, 1, 3);
        minecraft.join(server);
    }

    /**
     * Sends a feature id and whether it is enabled.
     */
    private static void feature(int id, boolean enabled) {
        server.sendPlay(GameServer.id("feature_state"), buf -> {
            buf.writeByte(id);
            buf.writeBoolean(enabled);
        });
    }

    /**
     * Sends the entity id, the x, y, z, w components of a yaw about Y, an optional pivot (0, 1, 0)
     * and a duration in ticks.
     */
    private static void transform(int entityId, float yawDegrees, boolean withPivot, int duration) {
        server.sendPlay(GameServer.id("additional-entity-transform"), buf -> {
            buf.writeVarInt(entityId);
            Quaternionf rotation = new Quaternionf().rotationY((float) Math.toRadians(yawDegrees));
            buf.writeFloat(rotation.x);
            buf.writeFloat(rotation.y);
            buf.writeFloat(rotation.z);
            buf.writeFloat(rotation.w);
            buf.writeBoolean(withPivot);
            if (withPivot) {
                buf.writeDouble(0);
                buf.writeDouble(1);
                buf.writeDouble(0);
            }
            buf.writeVarInt(duration);
        });
    }

    /** The body turned 180 degrees, as the renderer sets it up, then turned by yaw about the pivot (0, pivotY, 0). */
    private static Matrix4f expectedPose(LivingEntity entity, float yawDegrees, float pivotY) {
        // The -1.62 undoes the camera's eye height, and z 5 is the entity's position.
        return new Matrix4f().translate(0, -1.62F, 5).rotateY((float) Math.toRadians(180))
                .translate(0, pivotY, 0).rotateY((float) Math.toRadians(yawDegrees)).translate(0, -pivotY, 0);
    }

    @Test
    void additionalTransformTurnsTheEntityAboutItsPivotOverItsDuration() {
        LivingEntity entity = new LivingEntity(EntityType.PUFFERFISH, minecraft.level);
        entity.setPos(0, 0, 5);
        minecraft.level.addEntity(entity);
        transform(entity.getId(), 90, true, 10);
        // Five of ten ticks is halfway, so the pose shows -45 degrees with the pivot at y 0.5. The
        // pivot moves from 0 to 1 along with the rotation.
        for (int i = 0; i < 5; i++) minecraft.runTick();
        // Yaw is negated on the way in, so the server's 90 degrees turns the entity by -90.
        assertTrue(minecraft.renderFrame(0).entities.get(entity.getId()).pose().equals(expectedPose(entity, -45, 0.5F), 1e-5F));
        for (int i = 0; i < 5; i++) minecraft.runTick();
        // After all ten ticks the full -90 degrees is reached, with the pivot at y 1.
        assertTrue(minecraft.renderFrame(0).entities.get(entity.getId()).pose().equals(expectedPose(entity, -90, 1), 1e-5F));

        // With a duration of 0 the rotation applies at once, and sending no pivot makes the
        // expected pose use a pivot at y 0.
        transform(entity.getId(), 30, false, 0);
        // A transform for an unknown entity id leaves the tracked entity's pose unchanged.
        transform(-1, 60, true, 0);
        assertTrue(minecraft.renderFrame(0).entities.get(entity.getId()).pose().equals(expectedPose(entity, -30, 0), 1e-5F));
    }

    @Test
    void balloonLeashIsHiddenOnlyWhileItBlocksTheFirstPersonView() {
        Pufferfish balloon = new Pufferfish(EntityType.PUFFERFISH, minecraft.level);
        // The balloon sits just above and in front of the player and is leashed to them. Looking
        // straight ahead in first person, its leash is not rendered.
        balloon.setPos(0.2, 1.5, 0.3);
        balloon.setLeashedTo(minecraft.player, true);
        minecraft.level.addEntity(balloon);
        assertEquals(0, leashes(balloon));

        // Each of these changes brings the leash back on its own: pitching the view to -30,
        // switching to third person, turning off the local config option, and disabling server
        // feature 0.
        minecraft.player.setXRot(-30);
        assertEquals(1, leashes(balloon));
        minecraft.player.setXRot(0);
        minecraft.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        assertEquals(1, leashes(balloon));
        minecraft.options.setCameraType(CameraType.FIRST_PERSON);
        ConfigOptionRegistry.BALLOON_LEASH_CULL.value(false);
        assertEquals(1, leashes(balloon));
        ConfigOptionRegistry.BALLOON_LEASH_CULL.value(true);
        feature(0, false);
        // The local option alone is not enough, since with it on, disabling the server feature
        // still shows the leash.
        assertEquals(1, leashes(balloon));
        feature(0, true);
    }

    private static int leashes(Pufferfish balloon) {
        return minecraft.renderFrame(0).entities.get(balloon.getId()).leashes();
    }

    @Test
    void nameTagsRidingPlayersAreHiddenWithTheGui() {
        LivingEntity otherPlayer = new LivingEntity(EntityType.PLAYER, minecraft.level);
        Display.TextDisplay nameTag = new Display.TextDisplay(EntityType.TEXT_DISPLAY, minecraft.level);
        Display.TextDisplay sign = new Display.TextDisplay(EntityType.TEXT_DISPLAY, minecraft.level);
        // The name tag rides another player, while the sign is a text display that rides nothing.
        nameTag.startRiding(otherPlayer);
        List.of(otherPlayer, nameTag, sign).forEach(minecraft.level::addEntity);

        minecraft.options.hideGui = true;
        // With the GUI hidden only the riding display disappears; the sign is still drawn.
        assertFalse(minecraft.renderFrame(0).entities.containsKey(nameTag.getId()));
        assertTrue(minecraft.renderFrame(0).entities.containsKey(sign.getId()));
        minecraft.options.hideGui = false;
        assertTrue(minecraft.renderFrame(0).entities.containsKey(nameTag.getId()));
    }

    @Test
    void itemAlphaTurnsTheMarkedTintWhiteWithBlueAsAlpha() {
        // The first two inputs differ only in red, 1 versus 2, and only the first is changed: it
        // becomes white with its blue value, 200, as alpha.
        assertEquals(ARGB.color(200, 255, 255, 255), tint(ARGB.color(255, 1, 4, 200)));
        assertEquals(ARGB.color(255, 2, 4, 200), tint(ARGB.color(255, 2, 4, 200)));
        // With feature 1 disabled, the marked tint passes through unchanged.
        feature(1, false);
        assertEquals(ARGB.color(255, 1, 4, 200), tint(ARGB.color(255, 1, 4, 200)));
        feature(1, true);
    }

    private static int tint(int color) {
        ItemStack stack = new ItemStack(new Item(Identifier.withDefaultNamespace("leather_horse_armor")));
        stack.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(List.of(color)));
        // Puts the colour into the item's custom model data and reads it back as the tint through
        // index 0.
        return new CustomModelDataSource(0).calculate(stack, minecraft.level, null);
    }
}
