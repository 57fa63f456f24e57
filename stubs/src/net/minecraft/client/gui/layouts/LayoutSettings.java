// Stand-in of the game's LayoutSettings: cell padding and alignment.
package net.minecraft.client.gui.layouts;

public class LayoutSettings {
    int paddingHorizontal;
    int paddingBottom;
    boolean centered;

    public LayoutSettings paddingHorizontal(int padding) {
        this.paddingHorizontal = padding;
        return this;
    }

    public LayoutSettings paddingBottom(int padding) {
        this.paddingBottom = padding;
        return this;
    }

    public LayoutSettings alignHorizontallyCenter() {
        this.centered = true;
        return this;
    }
}
