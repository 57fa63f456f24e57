// Stand-in of Fabric Loader: reads the mod's fabric.mod.json from the classpath and creates its entrypoints.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.entrypoint.EntrypointContainer;

public class FabricLoader {
    /** The loader, the game, Fabric API and the mods that stubs/ ships stand-ins of. */
    private static final Set<String> HOST_MODS = Set.of("minecraft", "fabricloader", "fabric-api", "modmenu", "flashback", "iris");
    private static FabricLoader instance;

    private final Path gameDir;
    private final JsonObject mod;

    private FabricLoader(Path gameDir, JsonObject mod) {
        this.gameDir = gameDir;
        this.mod = mod;
    }

    /** Host: loads the mod for a game directory. */
    public static void load(Path gameDir) {
        try (InputStream in = ClassLoader.getSystemResourceAsStream("fabric.mod.json")) {
            instance = new FabricLoader(gameDir, JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static FabricLoader getInstance() {
        return instance;
    }

    public Path getGameDir() {
        return gameDir;
    }

    public Path getConfigDir() {
        try {
            return Files.createDirectories(gameDir.resolve("config"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public boolean isModLoaded(String id) {
        // True for the fixed host ids whether or not they are present; Fabric Loader answers from
        // the mods it actually loaded.
        return HOST_MODS.contains(id) || mod.get("id").getAsString().equals(id);
    }

    public <T> List<EntrypointContainer<T>> getEntrypointContainers(String key, Class<T> type) {
        List<EntrypointContainer<T>> containers = new ArrayList<>();
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        if (entrypoints == null || !entrypoints.has(key)) return containers;
        ModContainer provider = () -> () -> mod.get("id").getAsString();
        for (JsonElement className : entrypoints.getAsJsonArray(key)) {
            T entrypoint;
            try {
                // Builds a new instance on every call; Fabric Loader creates each entrypoint once
                // and hands back that same instance afterwards.
                entrypoint = type.cast(Class.forName(className.getAsString()).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create entrypoint " + className, e);
            }
            containers.add(new EntrypointContainer<>() {
                @Override
                public T getEntrypoint() {
                    return entrypoint;
                }

                @Override
                public ModContainer getProvider() {
                    return provider;
                }
            });
        }
        return containers;
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        return getEntrypointContainers(key, type).stream().map(EntrypointContainer::getEntrypoint).toList();
    }
}
