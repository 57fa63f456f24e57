// Stand-in of the game's ServerReconfigScreen, shown while the server reconfigures the connection.
// The mod's access widener opens connection and delayTicker in the real game; here they are public.
package net.minecraft.client.gui.screens.multiplayer;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;

public class ServerReconfigScreen extends Screen {
    public final Connection connection;
    public int delayTicker;

    public ServerReconfigScreen(Component title, Connection connection) {
        super(title);
        this.connection = connection;
    }

    @Override
    public void tick() {
        delayTicker++;
    }
}
