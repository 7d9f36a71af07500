/*
 * Turns one real press of the configured mouse button into several clicks. When a matching button
 * is released, it schedules clickCount minus one synthetic press and release pairs, 20 ms apart,
 * on a background thread, and each pair is handed back to the client thread to run.
 * injectedEventsToIgnore is the shared counter that keeps those synthetic events from coming back
 * through onRawMouseButton as real input. Auto mode timestamps real presses and turns on after
 * three fall within the trigger window; onEndTick turns it off again after the idle delay, opens
 * the settings screen and keeps the menu-key edge state. renderHud draws the indicator, and every
 * setter writes the one DorlafenConfig back through saveConfig.
 */
package com.dorlafen.dk;

import com.dorlafen.dk.config.Localizer;
import com.dorlafen.dk.config.ModLanguage;
import com.dorlafen.dk.config.MouseTarget;
import com.dorlafen.dk.config.DorlafenConfig;
import com.dorlafen.dk.mixin.client.MouseInvoker;
import com.dorlafen.dk.ui.DorlafenConfigScreen;

import java.util.ArrayDeque;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_11910;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_9779;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class DorlafenDkClient implements ClientModInitializer {
    /**
     * Presses of one button needed inside triggerWindowSeconds to switch auto mode on; the "3
     * quick clicks" hint text matches this number only by hand.
     */
    public static final int AUTO_TRIGGER_CLICKS = 3;

    /**
     * Set by the constructor, so getInstance returns null until the loader has built this class,
     * and the last instance built wins.
     */
    private static DorlafenDkClient instance;

    /**
     * The single thread only waits out the delays; each scheduled task passes the click to
     * client.execute, so the input handler never runs on this thread.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Press timestamps per target, oldest first; every target gets an empty deque in
     * onInitializeClient before any input arrives.
     */
    private final Map<MouseTarget, ArrayDeque<Long>> clickHistory = new EnumMap<>(MouseTarget.class);

    private DorlafenConfig config;
    private class_304 openConfigKey;
    private boolean autoDetectActive;
    private boolean menuKeyWasDown;
    /**
     * Count of upcoming raw events to swallow; simulateClick adds two for each press and release
     * pair it sends, and onRawMouseButton takes one off per event.
     */
    private int injectedEventsToIgnore;
    /**
     * Time of the last press counted by auto mode; onEndTick compares the idle time since then
     * against autoDeactivateDelay.
     */
    private long lastTrackedClickAt;

    public DorlafenDkClient() {
        instance = this;
    }

    @Override
    public void onInitializeClient() {
        // Language is forced to EN and the loaded values are saved back at once. A file that could
        // not be read is left as it was, so a hand-edit slip does not cost the stored settings.
        this.config = DorlafenConfig.load();
        this.config.language = ModLanguage.EN;
        if (!this.config.readFailed) {
            this.config.save();
        }

        for (MouseTarget target : MouseTarget.values()) {
            clickHistory.put(target, new ArrayDeque<>());
        }

        openConfigKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.dorlafen_dk.open_config",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_RIGHT_ALT,
                class_304.class_11900.field_62556));

        ClientTickEvents.END_CLIENT_TICK.register(this::onEndTick);
        HudRenderCallback.EVENT.register(this::renderHud);
    }

    public static DorlafenDkClient getInstance() {
        return instance;
    }

    public DorlafenConfig config() {
        return config;
    }

    public boolean isModEnabled() {
        return config.modEnabled;
    }

    public void setModEnabled(boolean enabled) {
        config.modEnabled = enabled;
        saveConfig();
    }

    public boolean isAutoDetectActive() {
        return autoDetectActive;
    }

    /**
     * Either the manual switch or auto mode is enough to turn on the extra clicks and the green
     * indicator.
     */
    public boolean isEffectivelyEnabled() {
        return config.modEnabled || autoDetectActive;
    }

    /**
     * Clamping before writing means the file only ever holds in-range values; a clickCount of 9 is
     * saved as 6.
     */
    public void saveConfig() {
        config.clamp();
        config.language = ModLanguage.EN;
        config.save();
    }

    /**
     * Takes fractions of the free screen room, 0 to 1, which renderHud multiplies back into
     * pixels; clamp pulls out-of-range values to the nearest edge.
     */
    public void updateIndicatorPosition(double normalizedX, double normalizedY) {
        config.indicatorX = normalizedX;
        config.indicatorY = normalizedY;
        saveConfig();
    }

    public String statusText() {
        return Localizer.tr(ModLanguage.EN, isEffectivelyEnabled() ? "status.on" : "status.off");
    }

    public String modeText() {
        if (config.modEnabled && autoDetectActive) {
            return Localizer.tr(ModLanguage.EN, "hud.both");
        }

        if (autoDetectActive) {
            return Localizer.tr(ModLanguage.EN, "hud.auto");
        }

        return Localizer.tr(ModLanguage.EN, "hud.manual");
    }

    /**
     * The window check and the swallow of injected events come first, so synthetic clicks neither
     * feed auto mode nor schedule more clicks. After that, a press feeds auto detection and a
     * release schedules the extra clicks.
     */
    public void onRawMouseButton(long window, int button, int action, int mods) {
        class_310 client = class_310.method_1551();
        if (client.method_22683() == null || window != client.method_22683().method_4490()) {
            return;
        }

        if (injectedEventsToIgnore > 0) {
            injectedEventsToIgnore--;
            return;
        }

        if (action == GLFW.GLFW_PRESS && config.mouseTarget.matches(button)) {
            registerAutoDetectClick(button);
        }

        // The extras are scheduled on release, so the real press and release finish first. With
        // clickCount 3, extraClicks is 2 and they fire 20 ms and 40 ms after the release.
        if (action == GLFW.GLFW_RELEASE && shouldInjectExtraClicks(client, button)) {
            int extraClicks = Math.max(0, config.clickCount - 1);
            for (int i = 0; i < extraClicks; i++) {
                long delayMs = 20L * (i + 1);
                executor.schedule(() -> client.execute(() -> simulateClick(window, button, mods)), delayMs, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Extra clicks need the mod to be enabled (manually or by auto mode) and the button to match.
     * Inside a screen they are sent only when workInScreens is set.
     */
    private boolean shouldInjectExtraClicks(class_310 client, int button) {
        if (!isEffectivelyEnabled() || !config.mouseTarget.matches(button)) {
            return false;
        }

        return config.workInScreens || client.field_1755 == null;
    }

    /**
     * Runs on the client thread after the delay. The window is checked again here because it may
     * have changed in those milliseconds.
     */
    private void simulateClick(long window, int button, int mods) {
        class_310 client = class_310.method_1551();
        if (client.field_1729 == null || client.method_22683() == null || client.method_22683().method_4490() != window) {
            return;
        }

        // The press and release sent below must not be counted as real input.
        injectedEventsToIgnore += 2;
        MouseInvoker invoker = (MouseInvoker) client.field_1729;
        invoker.dorlafen$invokeOnButton(window, new class_11910(button, mods), GLFW.GLFW_PRESS);
        invoker.dorlafen$invokeOnButton(window, new class_11910(button, mods), GLFW.GLFW_RELEASE);
    }

    /**
     * Sliding window: at autoTriggerCps 3 the window is round(2/3 × 1000) = 667 ms. Presses at 0,
     * 300 and 600 ms all stay, so the size is 3 and auto mode turns on. A press at 1000 ms drops 0
     * and 300, which are more than 667 ms old, and leaves two.
     */
    private void registerAutoDetectClick(int button) {
        if (!config.autoDetectEnabled) {
            return;
        }

        long now = System.currentTimeMillis();
        // Set even when no history is found, so any matching press pushes back the auto-off timer.
        lastTrackedClickAt = now;

        ArrayDeque<Long> history = clickHistory.get(targetForButton(button));
        if (history == null) {
            return;
        }

        history.addLast(now);
        long windowMs = Math.round(config.triggerWindowSeconds() * 1000.0);

        while (!history.isEmpty() && now - history.peekFirst() > windowMs) {
            history.removeFirst();
        }

        if (history.size() >= AUTO_TRIGGER_CLICKS) {
            autoDetectActive = true;
        }
    }

    /**
     * Never returns BOTH, so under BOTH a side button or any other button is counted in LEFT's
     * history.
     */
    private MouseTarget targetForButton(int button) {
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            return MouseTarget.LEFT;
        }

        if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
            return MouseTarget.RIGHT;
        }

        if (button == GLFW.GLFW_MOUSE_BUTTON_MIDDLE) {
            return MouseTarget.MIDDLE;
        }

        return MouseTarget.LEFT;
    }

    private void onEndTick(class_310 client) {
        if (client.method_22683() == null) {
            return;
        }

        long windowHandle = client.method_22683().method_4490();
        // Right Alt is also polled directly and edge-detected with menuKeyWasDown, so the menu
        // opens once per press even if the binding is changed. Like the binding, the poll only
        // acts with no screen open, so AltGr typed in chat or in this menu opens nothing. If both
        // fire in one tick, only one screen opens.
        boolean rawMenuKeyDown = GLFW.glfwGetKey(windowHandle, GLFW.GLFW_KEY_RIGHT_ALT) == GLFW.GLFW_PRESS;
        if (openConfigKey.method_1436() || (rawMenuKeyDown && !menuKeyWasDown && client.field_1755 == null)) {
            client.method_1507(new DorlafenConfigScreen(client.field_1755));
        }

        // Updated every tick, whether or not a screen opened, so holding Right Alt opens the menu
        // only on the first tick it is down.
        menuKeyWasDown = rawMenuKeyDown;

        // With autoDeactivateDelay 0.5, auto mode ends once more than 500 ms pass with no tracked
        // press. Clearing the history means the next activation needs three fresh presses.
        if (autoDetectActive
                && System.currentTimeMillis() - lastTrackedClickAt > Math.round(config.autoDeactivateDelay * 1000.0)) {
            autoDetectActive = false;
            clickHistory.values().forEach(ArrayDeque::clear);
        }
    }

    private void renderHud(class_332 context, class_9779 tickCounter) {
        if (!config.showIndicator) {
            return;
        }

        class_310 client = class_310.method_1551();
        if (client.field_1690.field_1842) {
            return;
        }

        int size = 10;
        int color = isEffectivelyEnabled() ? 0xFF4CFF94 : 0xFF8397B8;
        int outline = 0xEAF3F9FF;

        // Maps the fraction onto the room left beside the 10 px square. On a 400 px wide screen, x
        // = round(0.97 × 390) = 378. Math.max keeps the factor at least 1 on a tiny screen.
        int x = (int) Math.round(config.indicatorX * Math.max(1, context.method_51421() - size));
        int y = (int) Math.round(config.indicatorY * Math.max(1, context.method_51443() - size));

        // The fill is inset by one pixel inside the outline rectangle, which leaves a one-pixel
        // border.
        context.method_25294(x, y, x + size, y + size, outline);
        context.method_25294(x + 1, y + 1, x + size - 1, y + size - 1, color);

        // The text label is drawn only while the settings screen is open; during normal play only
        // the square shows.
        if (client.field_1755 instanceof DorlafenConfigScreen) {
            class_2561 label = class_2561.method_43470(statusText() + " | " + modeText());
            context.method_27535(client.field_1772, label, x + size + 4, y + 1, 0xFFF4F7FF);
        }
    }
}
