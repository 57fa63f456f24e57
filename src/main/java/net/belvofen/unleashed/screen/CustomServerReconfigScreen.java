/*
 * Shows the server reconfiguration screen with its delayTicker preset by the caller; it is set
 * after super(), so it replaces whatever the parent constructor assigned.
 */
package net.belvofen.unleashed.screen;

import net.minecraft.client.gui.screens.multiplayer.ServerReconfigScreen;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;

public class CustomServerReconfigScreen extends ServerReconfigScreen {

    public CustomServerReconfigScreen(Component component, Connection connection, int delayTicker) {
        super(component, connection);
        this.delayTicker = delayTicker;
    }

}
