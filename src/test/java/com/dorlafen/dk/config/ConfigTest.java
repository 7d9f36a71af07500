/*
 * Checks DorlafenConfig loading and saving against config/dorlafen_dk.json, then the config
 * package's helpers: enum name lookups and cycles, Localizer and HotkeyBinding. Tests overwrite
 * the one shared file through loadFrom and read it back, so they depend on the working folder and
 * on not running at the same time. The checks expect load to clamp values to their ranges and to
 * fall back to defaults on absent, empty or unparsable input. They also expect a broken file to be
 * left as it is.
 */
package com.dorlafen.dk.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The config file in the stand-in loader's config folder, and the public helpers beside it. */
class ConfigTest {
    /**
     * Relative to the working folder, the same file that boot writes.
     */
    private static final Path FILE = Path.of("config", "dorlafen_dk.json");

    /**
     * Makes the folder first, since a fresh run may have none, then replaces the file with the
     * given text and loads it.
     */
    private static DorlafenConfig loadFrom(String json) throws Exception {
        Files.createDirectories(FILE.getParent());
        Files.writeString(FILE, json);
        return DorlafenConfig.load();
    }

    @Test
    void savedValuesAreReadBackByTheNextStart() throws Exception {
        // Removed, so load has to write a new file, which the next assert checks.
        Files.deleteIfExists(FILE);
        DorlafenConfig first = DorlafenConfig.load();
        assertTrue(Files.exists(FILE));
        first.modEnabled = true;
        first.mouseTarget = MouseTarget.MIDDLE;
        first.clickCount = 5;
        first.autoDetectEnabled = false;
        first.autoTriggerCps = 4.5;
        first.autoDeactivateDelay = 1.2;
        first.workInScreens = false;
        first.showIndicator = false;
        first.indicatorX = 0.4;
        first.indicatorY = 0.6;
        first.language = ModLanguage.RU;
        first.save();

        // language is left out of the file, so the next load gives EN below although RU was set.
        assertFalse(Files.readString(FILE).contains("language"));
        DorlafenConfig next = DorlafenConfig.load();
        assertTrue(next.modEnabled);
        assertEquals(MouseTarget.MIDDLE, next.mouseTarget);
        assertEquals(5, next.clickCount);
        assertFalse(next.autoDetectEnabled);
        assertEquals(4.5, next.autoTriggerCps);
        assertEquals(1.2, next.autoDeactivateDelay);
        assertFalse(next.workInScreens);
        assertFalse(next.showIndicator);
        assertEquals(0.4, next.indicatorX);
        assertEquals(0.6, next.indicatorY);
        assertEquals(ModLanguage.EN, next.language);
    }

    @Test
    void outOfRangeValuesAreClampedAndUnknownTargetIsLeft() throws Exception {
        // Values outside their ranges go to the nearest bound: clickCount 9 becomes 6,
        // autoTriggerCps 0 becomes 1.0, autoDeactivateDelay 5 becomes 2.0, indicatorX -1 becomes
        // 0.0 and indicatorY 2 becomes 1.0. The unknown name "sideways" gives LEFT.
        DorlafenConfig config = loadFrom("{\"clickCount\": 9, \"mouseTarget\": \"sideways\", \"autoTriggerCps\": 0,"
                + " \"autoDeactivateDelay\": 5, \"indicatorX\": -1, \"indicatorY\": 2}");
        assertEquals(6, config.clickCount);
        assertEquals(MouseTarget.LEFT, config.mouseTarget);
        assertEquals(1.0, config.autoTriggerCps);
        assertEquals(2.0, config.autoDeactivateDelay);
        assertEquals(0.0, config.indicatorX);
        assertEquals(1.0, config.indicatorY);
        // The lower bounds: clickCount 1 rises to 2, and a delay of 0 rises to 0.1.
        assertEquals(2, loadFrom("{\"clickCount\": 1}").clickCount);
        assertEquals(0.1, loadFrom("{\"autoDeactivateDelay\": 0}").autoDeactivateDelay);
    }

    @Test
    void absentFieldsEmptyAndBrokenFilesGiveDefaults() throws Exception {
        // Fields the file does not name keep their defaults while the named one is read.
        DorlafenConfig partial = loadFrom("{\"clickCount\": 4}");
        assertEquals(4, partial.clickCount);
        assertEquals(MouseTarget.LEFT, partial.mouseTarget);
        assertTrue(partial.autoDetectEnabled && partial.workInScreens && partial.showIndicator);
        assertEquals(0.97, partial.indicatorX);

        // An empty file and an unparsable one both load the defaults, clickCount 2 and delay 0.5.
        assertEquals(2, loadFrom("").clickCount);
        assertEquals(0.5, loadFrom("{ broken").autoDeactivateDelay);
        // Booting after a broken file must not overwrite it, as the next line checks.
        Main.boot();
        assertEquals("{ broken", Files.readString(FILE));
    }

    @Test
    void namesFallBackAndCyclesWrap() {
        // Lower-case "right" still gives RIGHT and null gives LEFT. next wraps from the last
        // constant, BOTH, back to LEFT.
        assertEquals(MouseTarget.RIGHT, MouseTarget.fromName("right"));
        assertEquals(MouseTarget.LEFT, MouseTarget.fromName(null));
        assertEquals(MouseTarget.LEFT, MouseTarget.BOTH.next());
        assertTrue(MouseTarget.BOTH.matches(GLFW.GLFW_MOUSE_BUTTON_MIDDLE));
        assertFalse(MouseTarget.LEFT.matches(GLFW.GLFW_MOUSE_BUTTON_RIGHT));

        // fromCode falls back to UK, not EN, on null, and EN.next() is UK.
        assertEquals(ModLanguage.EN, ModLanguage.fromCode("EN"));
        assertEquals(ModLanguage.UK, ModLanguage.fromCode(null));
        assertEquals(ModLanguage.UK, ModLanguage.EN.next());

        // An unknown corner name gives TOP_RIGHT, and BOTTOM_RIGHT wraps to TOP_LEFT.
        assertEquals(IndicatorCorner.TOP_RIGHT, IndicatorCorner.fromName("middle"));
        assertEquals(IndicatorCorner.TOP_LEFT, IndicatorCorner.BOTTOM_RIGHT.next());
    }

    @Test
    void localizerReturnsUnknownKeysAndFormatsOnlyWithArguments() {
        assertEquals("Enabled", Localizer.tr(ModLanguage.UK, "status.on"));
        // An unknown key comes back unchanged. Without arguments "100%" is not formatted, which
        // String.format would throw on; with an argument, "%d clicks" becomes "3 clicks".
        assertEquals("no.such.key", Localizer.tr(ModLanguage.EN, "no.such.key"));
        assertEquals("100%", Localizer.tr(ModLanguage.EN, "100%"));
        assertEquals("3 clicks", Localizer.tr(ModLanguage.EN, "%d clicks", 3));
    }

    @Test
    void hotkeyNamesJoinModifiersAndNeedTheKeyDown() {
        // The two names show the flags are Ctrl, Alt and Shift in that order. A key with no short
        // name, Insert with code 260, is shown as "Key" and its code.
        assertEquals("Ctrl+Shift+F8", new HotkeyBinding(GLFW.GLFW_KEY_F8, true, false, true).displayName());
        assertEquals("Alt+Esc", new HotkeyBinding(GLFW.GLFW_KEY_ESCAPE, false, true, false).displayName());
        assertEquals("Key 260", new HotkeyBinding(GLFW.GLFW_KEY_INSERT, false, false, false).displayName());
        // The stand-in window has no keys down.
        assertFalse(new HotkeyBinding().matches(1L));
    }
}
