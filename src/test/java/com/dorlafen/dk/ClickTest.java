/*
 * Drives the booted client through scripted input lines and counts the entries of the mouse's
 * presses log that reached the game, to check how many presses one real press becomes. All tests
 * share one client and the config of the mod's single instance. Because of that, reset puts the
 * fields the tests change back to their defaults, closes any screen and empties the log before
 * each test. boot must run once before any of this. The tests cover manual mode, auto mode set off
 * by quick presses and ended by idle time, the Both target, the menu switch, and what counts
 * toward the auto-mode trigger.
 */
package com.dorlafen.dk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorlafen.dk.config.DorlafenConfig;
import com.dorlafen.dk.config.MouseTarget;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Extra clicks and auto mode, through the woven mouse of the booted stand-in game. */
class ClickTest {
    /**
     * Set once in boot and shared by every test of the class, so each test must leave nothing
     * behind that reset does not undo.
     */
    private static class_310 client;
    private static DorlafenConfig config;

    @BeforeAll
    static void boot() {
        client = Main.boot();
        config = DorlafenDkClient.getInstance().config();
    }

    @BeforeEach
    void reset() throws Exception {
        // Lets any auto mode of an earlier test time out, then starts from the defaults.
        config.autoDeactivateDelay = 0.1;
        play("wait 300");
        // No screen stays open from an earlier test, so workInScreens cannot decide the result of
        // the next one.
        client.method_1507(null);
        config.modEnabled = false;
        config.mouseTarget = MouseTarget.LEFT;
        config.clickCount = 3;
        config.autoDetectEnabled = true;
        config.autoTriggerCps = 3.0;
        config.autoDeactivateDelay = 0.5;
        config.workInScreens = true;
        // Emptied after the wait, so presses from an earlier test are not counted.
        client.field_1729.presses.clear();
    }

    /**
     * Lines run one after another in the given order, with nothing checked between them.
     */
    private static void play(String... lines) throws Exception {
        for (String line : lines) {
            Main.play(client, line);
        }
    }

    /**
     * Counts exact matches only: "press left -> game" counts left presses that reached the game
     * and leaves out other buttons and other entries.
     */
    private static long presses(String where) {
        return client.field_1729.presses.stream().filter(where::equals).count();
    }

    @Test
    void manualModeAddsExtraClicksToTheTargetButtonOnly() throws Exception {
        // With clickCount 3, one real left press reaches the game 3 times. The right button is not
        // the LEFT target, so its press stays at 1.
        config.modEnabled = true;
        play("press left", "release left", "wait 300", "press right", "release right", "wait 300");
        assertEquals(3, presses("press left -> game"));
        assertEquals(1, presses("press right -> game"));
    }

    @Test
    void burstSwitchesAutoModeOnUntilIdle() throws Exception {
        // Three left presses with no wait between them switch auto mode on at the default 3.0 CPS
        // trigger, even with modEnabled off.
        config.clickCount = 2;
        play("press left", "release left", "press left", "release left", "press left", "release left", "wait 100");
        assertTrue(DorlafenDkClient.getInstance().isEffectivelyEnabled());
        assertEquals("Auto", DorlafenDkClient.getInstance().modeText());
        // Cleared, so only the press made while auto mode is on is counted: one real press gives
        // clickCount 2.
        client.field_1729.presses.clear();
        play("press left", "release left", "wait 200");
        assertEquals(2, presses("press left -> game"));

        // 1500 ms idle is well past the 0.5 s turn-off delay, so auto mode ends and the next press
        // stays single.
        play("wait 1500");
        assertFalse(DorlafenDkClient.getInstance().isAutoDetectActive());
        client.field_1729.presses.clear();
        play("press left", "release left", "wait 200");
        assertEquals(1, presses("press left -> game"));
    }

    @Test
    void targetBothMultipliesEveryButton() throws Exception {
        config.modEnabled = true;
        config.mouseTarget = MouseTarget.BOTH;
        // BOTH matches the middle button as well, so with clickCount 3 a middle press reaches the
        // game 3 times.
        play("press middle", "release middle", "wait 300");
        assertEquals(3, presses("press middle -> game"));
    }

    @Test
    void workInMenusOffKeepsClicksSingleWhileAScreenIsOpen() throws Exception {
        config.modEnabled = true;
        config.workInScreens = false;
        // With a screen open and workInScreens off, the press stays single although the mod is on.
        // size() counts every log entry, not just left presses.
        client.method_1507(new class_437(class_2561.method_43470("Menu")) { });
        play("press left", "release left", "wait 300");
        assertEquals(1, client.field_1729.presses.size());
    }

    @Test
    void autoModeNeedsEnoughRealPressesInsideTheWindow() throws Exception {
        // Five simulated presses follow one real press: none of them counts.
        config.modEnabled = true;
        // At the lowest trigger of 1.0 CPS, auto mode stays off here only because the extra
        // presses are left out of the count.
        config.clickCount = 6;
        config.autoTriggerCps = 1.0;
        play("press left", "release left", "wait 400");
        assertEquals(6, presses("press left -> game"));
        assertFalse(DorlafenDkClient.getInstance().isAutoDetectActive());

        // 10 CPS gives a 200 ms window: presses 300 ms apart never fill it.
        config.modEnabled = false;
        config.autoTriggerCps = 10.0;
        play("press left", "release left", "wait 300", "press left", "release left", "wait 300", "press left", "release left");
        assertFalse(DorlafenDkClient.getInstance().isAutoDetectActive());

        // With detection off, three back-to-back presses, which switched auto mode on in the burst
        // test, leave it off.
        config.autoDetectEnabled = false;
        play("press left", "release left", "press left", "release left", "press left", "release left", "wait 300");
        assertFalse(DorlafenDkClient.getInstance().isAutoDetectActive());
    }
}
