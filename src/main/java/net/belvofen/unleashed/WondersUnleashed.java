/*
 * Client entry point that builds the feature and payload registries, loads the JSON config, and
 * sets up Flashback and Iris support when those mods are loaded, then registers a debug screen
 * entry. The object keeps itself in a static field as initialization begins, and other code
 * reaches the registries, config and logger through instance(). reset() disables features,
 * unregisters payload receivers, marks the server as unsupported and clears all spotlight
 * instances.
 */
package net.belvofen.unleashed;

import java.io.IOException;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.components.debug.DebugScreenEntries;
import net.minecraft.resources.Identifier;
import net.belvofen.unleashed.config.WondersUnleashedConfig;
import net.belvofen.unleashed.effect.spotlight.Spotlight;
import net.belvofen.unleashed.feature.FeatureRegistry;
import net.belvofen.unleashed.feature.WondersUnleashedDebugScreenEntry;
import net.belvofen.unleashed.flashback.FlashbackSupport;
import net.belvofen.unleashed.iris.IrisSupport;
import net.belvofen.unleashed.network.PayloadRegistry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WondersUnleashed implements ClientModInitializer {
    public static final String MOD_IDENTIFIER = "wonders-unleashed";

    private static final Logger LOGGER = LoggerFactory.getLogger(MOD_IDENTIFIER);
    private static WondersUnleashed INSTANCE;

    private FeatureRegistry featureRegistry;
    private PayloadRegistry payloadRegistry;
    private FlashbackSupport flashbackSupport;

    /**
     * The file sits in the loader's config directory and is named after the mod identifier, giving
     * wonders-unleashed.json. The path is fixed when the instance is constructed, before
     * onInitializeClient runs.
     */
    private final WondersUnleashedConfig config = new WondersUnleashedConfig(FabricLoader.getInstance().getConfigDir().resolve(MOD_IDENTIFIER + ".json"));

    public static Identifier modNameSpace(String resourceLocationName) {
        return Identifier.fromNamespaceAndPath(MOD_IDENTIFIER, resourceLocationName);
    }

    @Override
    public void onInitializeClient() {
        logger().info("Initializing {}...", MOD_IDENTIFIER);
        // Set first so instance() is non-null for any code reached from the steps below. Before
        // this line it returns null.
        INSTANCE = this;
        featureRegistry = new FeatureRegistry();
        payloadRegistry = new PayloadRegistry();
        loadConfig();
        // When the mod is absent, flashbackSupport stays null. flashbackSupported() then reports
        // false, and flashbackSupport() returns null.
        if (FabricLoader.getInstance().isModLoaded("flashback")) {
            flashbackSupport = new FlashbackSupport();
            logger().info("Enabled Flashback support!");
        }
        if (FabricLoader.getInstance().isModLoaded("iris")) {
            new IrisSupport();
            logger().info("Enabled Iris support!");
        }
        DebugScreenEntries.register(modNameSpace("debug"), new WondersUnleashedDebugScreenEntry());
    }

    private void loadConfig() {
        logger().info("Loading config...");
        try {
            config.init();
        } catch (IOException e) {
            // A failed read or write of the config file is rethrown unchecked, so it propagates
            // out of client initialization instead of continuing with defaults.
            throw new RuntimeException(e);
        }
    }

    /**
     * Requires onInitializeClient to have run first, because both registries are null until then.
     */
    public void reset() {
        featureRegistry.disable();
        payloadRegistry.unregisterReceivers();
        payloadRegistry.serverSupported(false);
        Spotlight.INSTANCES.clear();
    }

    public FeatureRegistry featureRegistry() {
        return featureRegistry;
    }

    public PayloadRegistry payloadRegistry() {
        return payloadRegistry;
    }

    public boolean flashbackSupported() {
        return flashbackSupport != null;
    }

    public FlashbackSupport flashbackSupport() {
        return flashbackSupport;
    }

    public static WondersUnleashed instance() {
        return INSTANCE;
    }

    public static Logger logger() {
        return LOGGER;
    }

    public WondersUnleashedConfig config() {
        return config;
    }
}
