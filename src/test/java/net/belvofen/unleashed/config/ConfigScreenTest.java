/*
 * Opens the config screen through Mod Menu over a parent screen and checks its buttons' labels,
 * tooltip and layout. It also checks what one render draws. It then presses the quality button and
 * Done, checking that the label cycles, the parent screen returns and the new value reaches the
 * config file.
 */
package net.belvofen.unleashed.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.terraformersmc.modmenu.ModMenu;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigScreenTest {
    @TempDir
    Path gameDir;

    @Test
    void modMenuOpensTheScreenWhoseButtonsCycleAndDoneSavesAndReturns() throws Exception {
        Minecraft minecraft = Minecraft.boot(gameDir);
        Screen parent = new Screen(Component.literal("Mods")) {};
        minecraft.setScreen(parent);
        // Mod Menu must hand back the ConfigScreen itself, and the assertSame below shows that
        // opening it also makes it the current screen.
        ConfigScreen screen = (ConfigScreen) ModMenu.openConfigScreen("wonders-unleashed", parent);
        assertSame(screen, minecraft.screen);

        List<Button> buttons = new ArrayList<>();
        // Only Button widgets are collected, in visiting order. The indices 0 to 3 used below
        // depend on that order: the two toggles, quality, then Done.
        screen.layout.visitWidgets(widget -> {
            if (widget instanceof Button button) buttons.add(button);
        });
        assertEquals(List.of("Cull Balloon Leash: ON", "Hide Name Tags: ON", "Lily Jet Quality: High", "Done"),
                buttons.stream().map(button -> button.getMessage().getString()).toList());
        assertEquals("Controls the quality of lily jets", buttons.get(2).getTooltip().message().getString());
        // The two boolean toggles share a row, and the quality button sits on a lower one.
        assertEquals(buttons.get(0).getY(), buttons.get(1).getY());
        assertTrue(buttons.get(2).getY() > buttons.get(0).getY());

        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        // The arguments are mouse x, mouse y and partial tick. All zero is enough, since nothing
        // here depends on hovering.
        screen.extractRenderState(graphics, 0, 0, 0);
        // Background textures must be drawn in exactly this order: header separator, footer
        // separator, then the menu list background.
        assertEquals(List.of(Screen.HEADER_SEPARATOR, Screen.FOOTER_SEPARATOR, Identifier.withDefaultNamespace("textures/gui/menu_list_background.png")),
                graphics.blits.stream().map(GuiGraphicsExtractor.Blit::texture).toList());
        // The title is drawn first, followed by each button label in layout order.
        assertEquals(List.of("Wonders Unleashed Config", "Cull Balloon Leash: ON", "Hide Name Tags: ON", "Lily Jet Quality: High", "Done"), graphics.texts);

        // Quality starts at High, so one press wraps it around to Low.
        buttons.get(2).onPress();
        assertEquals("Lily Jet Quality: Low", buttons.get(2).getMessage().getString());
        buttons.get(3).onPress();
        assertSame(parent, minecraft.screen);
        // Pressing Done must write the file. The check matches the key and value with a space
        // after the colon, so it relies on that output formatting.
        assertTrue(Files.readString(gameDir.resolve("config/wonders-unleashed.json")).contains("\"wonders-unleashed:lily_jet_quality\": \"low\""));
    }
}
