/*
 * A fixed table of English text by key. tr ignores its language argument and returns the key
 * itself when it is missing, so a missing key shows up as raw text such as "row.foo" instead of
 * failing. Format arguments are applied only when some are passed.
 */
package com.dorlafen.dk.config;

import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class Localizer {
    /**
     * Map.ofEntries builds an immutable map and throws when the class initialises if two entries
     * share a key.
     */
    private static final Map<String, String> STRINGS = Map.ofEntries(
            Map.entry("title", "Dorlafen DK"),
            Map.entry("subtitle", "Client-side auto-click mod with rapid-click auto mode, movable HUD indicator, and in-game settings."),
            Map.entry("status.on", "Enabled"),
            Map.entry("status.off", "Disabled"),
            Map.entry("status.label", "Status"),
            Map.entry("button.left", "Left"),
            Map.entry("button.right", "Right"),
            Map.entry("button.middle", "Middle"),
            Map.entry("button.both", "Both"),
            Map.entry("row.enabled", "Enable mod"),
            Map.entry("row.mouse_target", "Mouse button"),
            Map.entry("row.click_count", "Clicks per input"),
            Map.entry("row.auto_detect", "Auto mode"),
            Map.entry("row.auto_cps", "Activation CPS"),
            Map.entry("row.auto_delay", "Turn off after"),
            Map.entry("row.background", "Work in menus"),
            Map.entry("row.indicator", "Show indicator"),
            Map.entry("row.move_indicator", "Move indicator"),
            Map.entry("toggle.on", "On"),
            Map.entry("toggle.off", "Off"),
            Map.entry("button.done", "Done"),
            Map.entry("button.place_indicator", "Click anywhere to place"),
            Map.entry("button.ready", "Ready"),
            Map.entry("hint.menu_key", "Press Right Alt to open this menu."),
            Map.entry("hint.auto", "Auto mode activates after 3 quick clicks and turns off after the idle delay."),
            Map.entry("hint.place", "Placement mode is active. Left click anywhere on the screen to move the indicator."),
            Map.entry("hint.client", "This mod is client-side only and does not need to be installed on the server."),
            Map.entry("hud.auto", "Auto"),
            Map.entry("hud.manual", "Manual"),
            Map.entry("hud.both", "Manual + Auto")
    );

    private Localizer() {
    }

    public static String tr(ModLanguage ignored, String key, Object... args) {
        String template = STRINGS.getOrDefault(key, key);
        // With no arguments the template is returned unformatted, so a literal % in the text is
        // left as it is; tr(EN, "status.on") gives "Enabled".
        return args.length == 0 ? template : template.formatted(args);
    }
}
