/*
 * Holds the settings as public fields and keeps them as pretty-printed JSON in the Fabric config
 * folder, going through the separate StoredConfig shape. load writes defaults when no file exists,
 * parses it otherwise, and on any error returns defaults marked readFailed. Every object that load
 * hands out has passed through clamp. save writes whatever the fields hold, so callers clamp
 * first. language and readFailed are not part of StoredConfig and so are never written.
 */
package com.dorlafen.dk.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorlafen.dk.DorlafenDkMod;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public class DorlafenConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once when the class loads, so the path is fixed for the whole session.
     */
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("dorlafen_dk.json");

    public ModLanguage language = ModLanguage.EN;
    public boolean modEnabled;
    public MouseTarget mouseTarget = MouseTarget.LEFT;
    public int clickCount = 2;
    public boolean autoDetectEnabled = true;
    /**
     * Activation rate in clicks per second; triggerWindowSeconds turns it into the auto-mode time
     * window.
     */
    public double autoTriggerCps = 3.0;
    public double autoDeactivateDelay = 0.5;
    public boolean workInScreens = true;
    public boolean showIndicator = true;
    public double indicatorX = 0.97;
    public double indicatorY = 0.03;
    /**
     * True when the file was there but could not be read, so startup does not write the defaults
     * over it: a hand edit that drops a closing brace keeps the user's values. Never stored.
     */
    public boolean readFailed;

    /**
     * A missing file is created with defaults at once; a file that exists is never written here,
     * even when parsing fails.
     */
    public static DorlafenConfig load() {
        if (!Files.exists(CONFIG_PATH)) {
            DorlafenConfig defaults = defaults();
            defaults.save();
            return defaults;
        }

        try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
            // Gson returns null for an empty file, and fromStored then falls back to defaults.
            StoredConfig stored = GSON.fromJson(reader, StoredConfig.class);
            return fromStored(stored);
        } catch (Exception exception) {
            DorlafenDkMod.LOGGER.warn("Failed to read config, using defaults.", exception);
            DorlafenConfig defaults = defaults();
            defaults.readFailed = true;
            return defaults;
        }
    }

    /**
     * Replaces the whole file; a write error is only logged and the values in memory stay as they
     * are.
     */
    public void save() {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
                GSON.toJson(toStored(this), writer);
            }
        } catch (IOException exception) {
            DorlafenDkMod.LOGGER.warn("Failed to save config.", exception);
        }
    }

    /**
     * The window fits two intervals at the given rate, the gaps between three clicks: 3 cps gives
     * 2/3 s. Math.max guards zero or negative rates, so 0 gives 20 s.
     */
    public double triggerWindowSeconds() {
        return 2.0 / Math.max(0.1, autoTriggerCps);
    }

    public void clamp() {
        language = ModLanguage.EN;
        mouseTarget = mouseTarget == null ? MouseTarget.LEFT : mouseTarget;
        // Clicks per input stay within 2 to 6: 1 becomes 2 and 9 becomes 6.
        clickCount = Math.max(2, Math.min(6, clickCount));
        autoTriggerCps = Math.max(1.0, Math.min(10.0, autoTriggerCps));
        autoDeactivateDelay = Math.max(0.1, Math.min(2.0, autoDeactivateDelay));
        indicatorX = clamp01(indicatorX);
        indicatorY = clamp01(indicatorY);
    }

    private static double clamp01(double value) {
        return Math.max(0.0, Math.min(1.0, value));
    }

    private static DorlafenConfig defaults() {
        DorlafenConfig config = new DorlafenConfig();
        config.clamp();
        return config;
    }

    /**
     * Stored values are copied over the defaults and then clamped; a mouseTarget name fromName
     * does not recognise becomes LEFT.
     */
    private static DorlafenConfig fromStored(StoredConfig stored) {
        DorlafenConfig config = defaults();
        if (stored == null) {
            return config;
        }

        config.modEnabled = stored.modEnabled;
        config.mouseTarget = MouseTarget.fromName(stored.mouseTarget);
        config.clickCount = stored.clickCount;
        config.autoDetectEnabled = stored.autoDetectEnabled;
        config.autoTriggerCps = stored.autoTriggerCps;
        config.autoDeactivateDelay = stored.autoDeactivateDelay;
        config.workInScreens = stored.workInScreens;
        config.showIndicator = stored.showIndicator;
        config.indicatorX = stored.indicatorX;
        config.indicatorY = stored.indicatorY;
        config.clamp();
        return config;
    }

    private static StoredConfig toStored(DorlafenConfig config) {
        StoredConfig stored = new StoredConfig();
        stored.modEnabled = config.modEnabled;
        // The enum is stored by name, so reordering the constants does not change how existing
        // files read.
        stored.mouseTarget = config.mouseTarget.name();
        stored.clickCount = config.clickCount;
        stored.autoDetectEnabled = config.autoDetectEnabled;
        stored.autoTriggerCps = config.autoTriggerCps;
        stored.autoDeactivateDelay = config.autoDeactivateDelay;
        stored.workInScreens = config.workInScreens;
        stored.showIndicator = config.showIndicator;
        stored.indicatorX = config.indicatorX;
        stored.indicatorY = config.indicatorY;
        return stored;
    }

    @Environment(EnvType.CLIENT)
    private static final class StoredConfig {
        boolean modEnabled;
        String mouseTarget = "LEFT";
        int clickCount = 2;
        boolean autoDetectEnabled = true;
        double autoTriggerCps = 3.0;
        double autoDeactivateDelay = 0.5;
        boolean workInScreens = true;
        boolean showIndicator = true;
        double indicatorX = 0.97;
        double indicatorY = 0.03;
    }
}
