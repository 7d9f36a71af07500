/*
 * Checks the settings screen and the HUD indicator by scripting the booted client and reading the
 * draw lines of the last rendering step, such as button labels with their boxes and "fill"
 * rectangles with colors. Each test starts over a new parent screen with the indicator shown at
 * its default place. The mod, auto mode and workInScreens are off, so rows that switch the mod on
 * cause no extra clicks. Rows are clicked by screen coordinates, so these tests follow the row
 * layout. Settings changed through the screen are checked on the shared config object and in the
 * saved file.
 */
package com.dorlafen.dk.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorlafen.dk.DorlafenDkClient;
import com.dorlafen.dk.config.DorlafenConfig;
import com.dorlafen.dk.config.MouseTarget;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The settings screen and the HUD indicator, through the booted stand-in game. */
class ScreenTest {
    private static class_310 client;
    private static DorlafenConfig config;
    /**
     * A new object per test, opened in reset, so modMenuOpensTheScreenOverItsParent can check that
     * closing returns to this exact instance.
     */
    private final class_437 parent = new class_437(class_2561.method_43470("Parent")) { };

    @BeforeAll
    static void boot() {
        client = Main.boot();
        config = DorlafenDkClient.getInstance().config();
    }

    @BeforeEach
    void reset() {
        // No extra clicks: auto mode is off, and so is Work in menus for the rows that switch the mod on.
        client.method_1507(parent);
        config.modEnabled = false;
        config.autoDetectEnabled = false;
        config.workInScreens = false;
        config.showIndicator = true;
        config.indicatorX = 0.97;
        config.indicatorY = 0.03;
        // Reset together with the config, since the options object is shared by all tests of the
        // class.
        client.field_1690.field_1842 = false;
    }

    private static List<String> play(String... lines) throws Exception {
        // Keeps the lines of the last step that returned a context. Steps that return null leave
        // the earlier result, so a script needs a render step last to get fresh lines.
        List<String> drawn = List.of();
        for (String line : lines) {
            var context = Main.play(client, line);
            drawn = context == null ? drawn : context.lines;
        }
        return drawn;
    }

    /** Clicks the row of the given index, 24 apart from 56 down. */
    private static List<String> clickRow(int row, int times) throws Exception {
        // Row r is clicked at y = 60 + 24r, 4 below its top at 56 + 24r. For example, row 2 is
        // clicked at y 108, inside the button drawn from 104. x 200 lies inside the buttons, which
        // start at 185 and are 270 wide.
        for (int i = 0; i < times; i++) {
            play("move 200 " + (60 + 24 * row), "press left", "release left");
        }
        // Renders once after all clicks, so the caller sees only the final labels.
        return play("render");
    }

    private static String saved() throws Exception {
        return Files.readString(Path.of("config", "dorlafen_dk.json"));
    }

    @Test
    void rightAltOpensTheScreenAndDoneReturns() throws Exception {
        // Starts with no screen, to show that key 346 alone opens one.
        client.method_1507(null);
        play("key 346", "wait 100");
        assertInstanceOf(DorlafenConfigScreen.class, client.field_1755);
        // y 286 hits the Done button. With no screen before, closing leaves none open.
        play("move 200 286", "press left", "release left");
        assertNull(client.field_1755);
    }

    @Test
    void modMenuOpensTheScreenOverItsParent() throws Exception {
        // Closing brings back the parent set in reset, so the modmenu step gives the open screen
        // as the new screen's parent.
        play("modmenu");
        assertInstanceOf(DorlafenConfigScreen.class, client.field_1755);
        client.field_1755.method_25419();
        assertSame(parent, client.field_1755);
    }

    @Test
    void rowClickChangesAndSavesItsSetting() throws Exception {
        // Starting from 2, one click on row 2 gives 3, shown in the label, the config field and
        // the saved file.
        config.clickCount = 2;
        play("modmenu");
        assertTrue(clickRow(2, 1).contains("button \"Clicks per input: 3\" 185 104 270 20"));
        assertEquals(3, config.clickCount);
        assertTrue(saved().contains("\"clickCount\": 3"));
    }

    @Test
    void rowsWrapAround() throws Exception {
        // The start values sit next to their wrap points. 9.5 CPS steps by 0.5 to 10.0 and then
        // wraps to 1.0. 0.1 s needs 19 steps of 0.1 to reach 2.0 and then wraps back to 0.1. Three
        // clicks take LEFT to Both, and four take clickCount 2 to 6.
        config.mouseTarget = MouseTarget.LEFT;
        config.clickCount = 2;
        config.autoTriggerCps = 9.5;
        config.autoDeactivateDelay = 0.1;
        config.showIndicator = false;
        play("modmenu");
        assertTrue(clickRow(0, 1).contains("button \"Enable mod: On\" 185 56 270 20"));
        assertTrue(clickRow(0, 1).contains("button \"Enable mod: Off\" 185 56 270 20"));
        assertTrue(clickRow(1, 3).contains("button \"Mouse button: Both\" 185 80 270 20"));
        assertTrue(clickRow(1, 1).contains("button \"Mouse button: Left\" 185 80 270 20"));
        assertTrue(clickRow(2, 4).contains("button \"Clicks per input: 6\" 185 104 270 20"));
        assertTrue(clickRow(2, 1).contains("button \"Clicks per input: 2\" 185 104 270 20"));
        assertTrue(clickRow(4, 1).contains("button \"Activation CPS: 10.0 CPS\" 185 152 270 20"));
        assertTrue(clickRow(4, 1).contains("button \"Activation CPS: 1.0 CPS\" 185 152 270 20"));
        assertTrue(clickRow(5, 19).contains("button \"Turn off after: 2.0 s\" 185 176 270 20"));
        assertTrue(clickRow(5, 1).contains("button \"Turn off after: 0.1 s\" 185 176 270 20"));
        assertTrue(clickRow(7, 1).contains("button \"Show indicator: On\" 185 224 270 20"));
        // Read once after the last click, so the file holds the wrapped values and the indicator
        // switched on.
        String json = saved();
        assertTrue(json.contains("\"autoTriggerCps\": 1.0") && json.contains("\"autoDeactivateDelay\": 0.1") && json.contains("\"showIndicator\": true"), json);
    }

    @Test
    void placementMovesAndSavesTheIndicator() throws Exception {
        play("modmenu");
        // Row 8 starts placement mode, which the button label and a help text show.
        List<String> drawn = clickRow(8, 1);
        assertTrue(drawn.contains("button \"Move indicator: Click anywhere to place\" 185 248 270 20"));
        assertTrue(drawn.stream().anyMatch(line -> line.startsWith("text \"Placement mode is active.")));
        // A click at 160, 90 on the 640x360 scaled window gives 160/640 = 0.25 and 90/360 = 0.25,
        // saves them and ends placement mode.
        play("move 160 90", "press left", "release left");
        assertEquals(0.25, config.indicatorX);
        assertTrue(saved().contains("\"indicatorY\": 0.25"));
        drawn = play("render");
        assertTrue(drawn.contains("button \"Move indicator: Ready\" 185 248 270 20"));
        // The outline fill is the first draw line, so index 0 is checked, now at the new 0.25,
        // 0.25 place.
        assertEquals("fill 158 88 168 98 #EAF3F9FF", drawn.get(0));
    }

    @Test
    void hudDrawsTheIndicatorAndTheLabelOnlyInTheSettingsScreen() throws Exception {
        // Outside the settings screen only the outline and an inner square are drawn. The inner
        // color changes once the mod is enabled, as the next check shows.
        assertEquals(List.of("fill 611 11 621 21 #EAF3F9FF", "fill 612 12 620 20 #FF8397B8"), play("render"));
        config.modEnabled = true;
        play("modmenu");
        List<String> drawn = play("render");
        // The state label is added beside the indicator only while the settings screen is open.
        assertEquals(List.of("fill 611 11 621 21 #EAF3F9FF", "fill 612 12 620 20 #FF4CFF94",
                "text \"Enabled | Manual\" 625 12 #FFF4F7FF"), drawn.subList(0, 3));
        assertTrue(drawn.contains("text \"Status: Enabled (Manual)\" 185 54 #FF9CF3BF"));
    }

    @Test
    void nothingIsDrawnWhenHidden() throws Exception {
        // With showIndicator off nothing is drawn. With it back on, the key 290 step before the
        // render is enough to leave the frame empty.
        config.showIndicator = false;
        assertEquals(List.of(), play("render"));
        config.showIndicator = true;
        assertEquals(List.of(), play("key 290", "render"));
    }
}
