/*
 * Connects to the Mod Menu API so its config button opens a ConfigScreen titled "Wonders Unleashed
 * Config", which returns to the calling screen when closed.
 */
package net.belvofen.unleashed.config.modmenu;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.minecraft.network.chat.Component;
import net.belvofen.unleashed.config.ConfigScreen;

public class ModMenuIntegration implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> new ConfigScreen(parent, Component.literal("Wonders Unleashed Config"));
    }
}
