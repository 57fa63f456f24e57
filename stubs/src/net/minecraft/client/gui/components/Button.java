// Stand-in of the game's Button: a message, a tooltip, and an action run when pressed.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    private final OnPress onPress;
    private final Tooltip tooltip;

    private Button(int width, int height, Component message, OnPress onPress, Tooltip tooltip) {
        super(width, height, message);
        this.onPress = onPress;
        this.tooltip = tooltip;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    public void onPress() {
        onPress.onPress(this);
    }

    public Tooltip getTooltip() {
        return tooltip;
    }

    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private Tooltip tooltip;
        private int width = 150;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder tooltip(Tooltip tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        /**
         * Height is always 20 here; the game's builder also lets a caller set height and position.
         */
        public Button build() {
            return new Button(width, 20, message, onPress, tooltip);
        }
    }
}
