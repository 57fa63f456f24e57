// Stand-in of the game's CommonComponents.
package net.minecraft.network.chat;

public class CommonComponents {
    public static final Component GUI_DONE = Component.literal("Done");
}
