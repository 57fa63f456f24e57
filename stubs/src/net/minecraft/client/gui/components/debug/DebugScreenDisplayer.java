// Stand-in of the game's DebugScreenDisplayer: takes the lines of the F3 screen.
package net.minecraft.client.gui.components.debug;

public interface DebugScreenDisplayer {
    void addLine(String line);
}
