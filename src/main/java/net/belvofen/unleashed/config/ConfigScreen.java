/*
 * Settings screen that lays out one button per registered config option in a two-column grid,
 * between a title header and a Done footer. Clicking a button cycles that option's value in memory
 * and relabels the button. Nothing is written until the screen closes; then the whole config is
 * saved and the parent screen is shown again. Separators and a list background are drawn beneath
 * the widgets, using the in-world textures whenever a level is loaded.
 */
package net.belvofen.unleashed.config;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.layouts.GridLayout;
import net.minecraft.client.gui.layouts.HeaderAndFooterLayout;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.belvofen.unleashed.WondersUnleashed;
import net.belvofen.unleashed.config.option.ConfigOption;
import net.belvofen.unleashed.config.option.ConfigOptionRegistry;

import org.jspecify.annotations.NonNull;

public class ConfigScreen extends Screen {

    private static final Identifier MENU_LIST_BACKGROUND = Identifier.withDefaultNamespace("textures/gui/menu_list_background.png");
    private static final Identifier INWORLD_MENU_LIST_BACKGROUND = Identifier.withDefaultNamespace("textures/gui/inworld_menu_list_background.png");

    private final Screen parent;
    
    public final HeaderAndFooterLayout layout = new HeaderAndFooterLayout(this);
    
    public ConfigScreen(Screen parent, Component title) {
        super(title);
        this.parent = parent;
    }
    
    @Override
    protected void init() {
        addTitle();
        addContents();
        addFooter();
        
        // Widgets are added only after all three sections exist, so the header, every option
        // button and the Done button all receive rendering and input. repositionElements then lays
        // them out.
        this.layout.visitWidgets(this::addRenderableWidget);
        repositionElements();
    }

    protected void addTitle() {
        this.layout.addTitleHeader(this.title, this.font);
    }
    
    protected void addContents() {
        GridLayout gridLayout = new GridLayout();
        gridLayout.defaultCellSetting().paddingHorizontal(4).paddingBottom(4).alignHorizontallyCenter();
        // With two columns, options fill left to right. For example, three options give one full
        // row plus a second row holding one button.
        GridLayout.RowHelper rowHelper = gridLayout.createRowHelper(2);
        for (ConfigOption<?> option : ConfigOptionRegistry.options()) {
            // The label is read again after cycle() so the button shows the new value, e.g. "Cull
            // Balloon Leash: ON" becomes "Cull Balloon Leash: OFF".
            Button optionButton = Button.builder(Component.literal(option.label()), button -> {
                option.cycle();
                button.setMessage(Component.literal(option.label()));
            }).tooltip(Tooltip.create(Component.literal(option.tooltip()))).build();
            rowHelper.addChild(optionButton);
        }
        this.layout.addToContents(gridLayout);
    }
    
    @Override
    protected void repositionElements() {
        this.layout.arrangeElements();
    }
    
    protected void addFooter() {
        this.layout.addToFooter(Button.builder(CommonComponents.GUI_DONE, button -> onClose()).width(200).build());
    }

    @Override
    public void extractRenderState(@NonNull GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        // These are drawn before super so the separators and background sit underneath the
        // widgets.
        renderListSeparators(guiGraphics);
        renderListBackground(guiGraphics);
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() {
        // This save persists every change made through the buttons. An IO failure is thrown
        // unchecked before the parent screen is restored.
        WondersUnleashed.instance().config().saveOrThrow();
        Minecraft.getInstance().setScreen(parent);
    }

    protected void renderListSeparators(GuiGraphicsExtractor guiGraphics) {
        // minecraft is null until the screen has been attached to the client, so there is nothing
        // to draw yet.
        if (this.minecraft == null) {
            return;
        }
        // The y position just below the content area, where the 2-pixel footer separator starts.
        final int bottom = layout.getHeaderHeight() + layout.getContentHeight();
        final Identifier headerLocation = this.minecraft.level == null ? Screen.HEADER_SEPARATOR : Screen.INWORLD_HEADER_SEPARATOR;
        final Identifier footerLocation = this.minecraft.level == null ? Screen.FOOTER_SEPARATOR : Screen.INWORLD_FOOTER_SEPARATOR;
        // The header separator fills the last two pixel rows of the header across the full screen
        // width, with the texture size given as 32 by 2.
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, headerLocation, 0, layout.getHeaderHeight() - 2, 0.0F, 0.0F, this.width, 2, 32, 2);
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, footerLocation, 0, bottom, 0.0F, 0.0F, this.width, 2, 32, 2);
    }

    protected void renderListBackground(GuiGraphicsExtractor guiGraphics) {
        if (this.minecraft == null) {
            return;
        }
        final int x = 0;
        // The background band starts at the bottom edge of the header and spans the content height
        // across the whole screen width.
        final int y = layout.getHeaderHeight();
        final int right = x + this.width;
        final int bottom = layout.getHeaderHeight() + layout.getContentHeight();
        final int width = this.width;
        final int height = layout.getContentHeight();
        final Identifier backgroundLocation = this.minecraft.level == null ? MENU_LIST_BACKGROUND : INWORLD_MENU_LIST_BACKGROUND;
        guiGraphics.blit(
                RenderPipelines.GUI_TEXTURED, backgroundLocation, x, y, right, bottom, width, height, 32, 32
        );
    }
}
