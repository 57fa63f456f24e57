// Stand-in of Mod Menu: opens a mod's config screen from its modmenu entrypoint.
package com.terraformersmc.modmenu;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.entrypoint.EntrypointContainer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class ModMenu {
    public static Screen openConfigScreen(String modId, Screen parent) {
        for (EntrypointContainer<ModMenuApi> container : FabricLoader.getInstance().getEntrypointContainers("modmenu", ModMenuApi.class)) {
            if (!container.getProvider().getMetadata().getId().equals(modId)) continue;
            Screen screen = container.getEntrypoint().getModConfigScreenFactory().create(parent);
            Minecraft.getInstance().setScreen(screen);
            return screen;
        }
        return null;
    }
}
