/*
 * Unlike Fabric Loader, this reads entrypoint and mixin entries only as plain class-name strings,
 * not in their object forms.
 */
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Fabric Loader: reads every fabric.mod.json on the classpath and creates each
 * entrypoint class once. The config folder is config/ under the run folder.
 */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final List<JsonObject> mods = new ArrayList<>();
    private final Map<String, Object> created = new HashMap<>();

    private FabricLoader() {
        try {
            for (URL url : Collections.list(getClass().getClassLoader().getResources("fabric.mod.json"))) {
                mods.add(read(url).getAsJsonObject());
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        // Resolved against the working folder, whereas Fabric Loader puts config under its game
        // directory.
        return Path.of("config").toAbsolutePath();
    }

    public synchronized <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (JsonObject mod : mods) {
            JsonObject all = mod.getAsJsonObject("entrypoints");
            if (all == null || !all.has(key)) {
                continue;
            }
            for (JsonElement name : all.getAsJsonArray(key)) {
                entrypoints.add(type.cast(created.computeIfAbsent(name.getAsString(), FabricLoader::newInstance)));
            }
        }
        return entrypoints;
    }

    /** The mixins configs that the mods name, each read as JSON. */
    public List<JsonObject> mixinConfigs() {
        List<JsonObject> configs = new ArrayList<>();
        for (JsonObject mod : mods) {
            if (mod.has("mixins")) {
                for (JsonElement name : mod.getAsJsonArray("mixins")) {
                    configs.add(read(getClass().getClassLoader().getResource(name.getAsString())).getAsJsonObject());
                }
            }
        }
        return configs;
    }

    private static JsonElement read(URL url) {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    private static Object newInstance(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Cannot create entrypoint " + className, exception);
        }
    }
}
