// Stand-in of the game's GridLayout: places children in rows of a fixed column count, in the order added.
package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.components.AbstractWidget;

public class GridLayout implements LayoutElement {
    private final List<LayoutElement> children = new ArrayList<>();
    private final LayoutSettings settings = new LayoutSettings();
    private int columns = 1;
    private int x;
    private int y;
    private int width;
    private int height;

    public LayoutSettings defaultCellSetting() {
        return settings;
    }

    public RowHelper createRowHelper(int columns) {
        this.columns = columns;
        return new RowHelper();
    }

    public class RowHelper {
        public <T extends LayoutElement> T addChild(T child) {
            children.add(child);
            return child;
        }
    }

    public void arrangeElements() {
        // Uses one cell size, the largest child plus padding, for every cell; the game's
        // GridLayout sizes each column and row by its own largest child.
        int cellWidth = 0;
        int cellHeight = 0;
        for (LayoutElement child : children) {
            cellWidth = Math.max(cellWidth, child.getWidth() + 2 * settings.paddingHorizontal);
            cellHeight = Math.max(cellHeight, child.getHeight() + settings.paddingBottom);
        }
        for (int i = 0; i < children.size(); i++) {
            LayoutElement child = children.get(i);
            int offset = settings.centered ? (cellWidth - child.getWidth()) / 2 : settings.paddingHorizontal;
            child.setX(x + i % columns * cellWidth + offset);
            child.setY(y + i / columns * cellHeight);
        }
        width = Math.min(children.size(), columns) * cellWidth;
        height = (children.size() + columns - 1) / columns * cellHeight;
    }

    @Override public void setX(int x) { this.x = x; }
    @Override public void setY(int y) { this.y = y; }
    @Override public int getX() { return x; }
    @Override public int getY() { return y; }
    @Override public int getWidth() { return width; }
    @Override public int getHeight() { return height; }

    @Override
    public void visitWidgets(Consumer<AbstractWidget> consumer) {
        children.forEach(child -> child.visitWidgets(consumer));
    }
}
