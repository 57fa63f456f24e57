// Stand-in of the game's HeaderAndFooterLayout: a header, contents and a footer across the screen.
package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class HeaderAndFooterLayout {
    private static final int DEFAULT_HEADER_AND_FOOTER_HEIGHT = 33;

    private final Screen screen;
    private final List<LayoutElement> header = new ArrayList<>();
    private final List<LayoutElement> contents = new ArrayList<>();
    private final List<LayoutElement> footer = new ArrayList<>();

    public HeaderAndFooterLayout(Screen screen) {
        this.screen = screen;
    }

    public StringWidget addTitleHeader(Component title, Font font) {
        StringWidget widget = new StringWidget(title, font);
        header.add(widget);
        return widget;
    }

    public <T extends LayoutElement> T addToContents(T element) {
        contents.add(element);
        return element;
    }

    public <T extends LayoutElement> T addToFooter(T element) {
        footer.add(element);
        return element;
    }

    /**
     * Always 33 here, as is the footer; the game's layout lets both heights be changed.
     */
    public int getHeaderHeight() {
        return DEFAULT_HEADER_AND_FOOTER_HEIGHT;
    }

    public int getFooterHeight() {
        return DEFAULT_HEADER_AND_FOOTER_HEIGHT;
    }

    public int getContentHeight() {
        return screen.height - getHeaderHeight() - getFooterHeight();
    }

    public void arrangeElements() {
        place(header, 0, getHeaderHeight());
        place(contents, getHeaderHeight(), 0);
        place(footer, screen.height - getFooterHeight(), getFooterHeight());
    }

    /** Centres each element across the screen, vertically within the band when it has a height, else at its top. */
    private void place(List<LayoutElement> elements, int top, int band) {
        for (LayoutElement element : elements) {
            if (element instanceof GridLayout grid) grid.arrangeElements();
            element.setX((screen.width - element.getWidth()) / 2);
            element.setY(band == 0 ? top : top + (band - element.getHeight()) / 2);
            if (element instanceof GridLayout grid) grid.arrangeElements();
        }
    }

    public void visitWidgets(Consumer<AbstractWidget> consumer) {
        header.forEach(element -> element.visitWidgets(consumer));
        contents.forEach(element -> element.visitWidgets(consumer));
        footer.forEach(element -> element.visitWidgets(consumer));
    }
}
