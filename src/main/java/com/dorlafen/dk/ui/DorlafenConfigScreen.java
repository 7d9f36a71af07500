/*
 * Settings screen with a column of buttons that mostly flip or cycle a field of the client's
 * config object, save it, and rewrite every label through refreshLabels. Labels are assembled by
 * buttonText and onOff from English translations. One button arms a placement mode in which the
 * next left click is stored as the indicator position, as fractions of the screen size. Rendering
 * adds title, live status and hint lines, and closing goes back to the parent screen.
 */
package com.dorlafen.dk.ui;

import com.dorlafen.dk.DorlafenDkClient;
import com.dorlafen.dk.config.Localizer;
import com.dorlafen.dk.config.ModLanguage;
import com.dorlafen.dk.config.DorlafenConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class DorlafenConfigScreen extends class_437 {
    private final class_437 parent;
    private final DorlafenDkClient clientState;
    /**
     * Buttons write straight into this object's fields and then call saveConfig on the client.
     */
    private final DorlafenConfig config;
    /**
     * While true, method_25402 takes the next left click for placement before any button sees it.
     */
    private boolean placingIndicator;

    /**
     * Held so refreshLabels can relabel in place; all stay null until method_25426 first runs.
     */
    private class_4185 enabledButton;
    private class_4185 mouseTargetButton;
    private class_4185 clickCountButton;
    private class_4185 autoDetectButton;
    private class_4185 autoCpsButton;
    private class_4185 autoDelayButton;
    private class_4185 backgroundButton;
    private class_4185 indicatorButton;
    private class_4185 placeIndicatorButton;

    public DorlafenConfigScreen(class_437 parent) {
        super(class_2561.method_43470("Dorlafen DK"));
        this.parent = parent;
        this.clientState = DorlafenDkClient.getInstance();
        this.config = clientState.config();
    }

    @Override
    protected void method_25426() {
        // Centres a 270-wide column at x = width/2 - 135; rows sit at y 56, 80, 104 and on up to
        // 248 in steps of 24.
        int width = 270;
        int x = this.field_22789 / 2 - width / 2;
        int y = 56;
        int step = 24;

        // Goes through the client's own enabled setter rather than a config field, and only
        // refreshes labels here.
        this.enabledButton = this.method_37063(button(x, y, width, buttonText("row.enabled", onOff(clientState.isModEnabled())), button -> {
            clientState.setModEnabled(!clientState.isModEnabled());
            refreshLabels();
        }));
        y += step;

        this.mouseTargetButton = this.method_37063(button(x, y, width, buttonText("row.mouse_target", Localizer.tr(ModLanguage.EN, config.mouseTarget.translationKey())), button -> {
            config.mouseTarget = config.mouseTarget.next();
            saveAndRefresh();
        }));
        y += step;

        this.clickCountButton = this.method_37063(button(x, y, width, buttonText("row.click_count", Integer.toString(config.clickCount)), button -> {
            // Cycles 2 through 6 and wraps: 5 becomes 6, 6 becomes 2; a value above 6 also wraps
            // to 2.
            config.clickCount = config.clickCount >= 6 ? 2 : config.clickCount + 1;
            saveAndRefresh();
        }));
        y += step;

        this.autoDetectButton = this.method_37063(button(x, y, width, buttonText("row.auto_detect", onOff(config.autoDetectEnabled)), button -> {
            config.autoDetectEnabled = !config.autoDetectEnabled;
            saveAndRefresh();
        }));
        y += step;

        this.autoCpsButton = this.method_37063(button(x, y, width, buttonText("row.auto_cps", String.format("%.1f CPS", config.autoTriggerCps)), button -> {
            // Half steps up to 10.0, then back to 1.0: 9.5 becomes 10.0, 10.0 becomes 1.0; 0.5
            // steps are exact in double, so no rounding is needed.
            config.autoTriggerCps = config.autoTriggerCps >= 10.0D ? 1.0D : config.autoTriggerCps + 0.5D;
            saveAndRefresh();
        }));
        y += step;

        this.autoDelayButton = this.method_37063(button(x, y, width, buttonText("row.auto_delay", String.format("%.1f s", config.autoDeactivateDelay)), button -> {
            // Wraps to 0.1 once the value is at or above 2.0, so 1.9 becomes 2.0 and the next
            // press gives 0.1.
            double next = config.autoDeactivateDelay >= 2.0D ? 0.1D : config.autoDeactivateDelay + 0.1D;
            // Rounding to one decimal stops the repeated 0.1 additions from drifting, e.g. 0.1 +
            // 0.2 gives 0.30000000000000004, which is stored as 0.3.
            config.autoDeactivateDelay = Math.round(next * 10.0D) / 10.0D;
            saveAndRefresh();
        }));
        y += step;

        this.backgroundButton = this.method_37063(button(x, y, width, buttonText("row.background", onOff(config.workInScreens)), button -> {
            config.workInScreens = !config.workInScreens;
            saveAndRefresh();
        }));
        y += step;

        this.indicatorButton = this.method_37063(button(x, y, width, buttonText("row.indicator", onOff(config.showIndicator)), button -> {
            config.showIndicator = !config.showIndicator;
            saveAndRefresh();
        }));
        y += step;

        this.placeIndicatorButton = this.method_37063(button(x, y, width, buttonText("row.move_indicator", Localizer.tr(ModLanguage.EN, placingIndicator ? "button.place_indicator" : "toggle.off")), button -> {
            // Only arms or disarms placement; nothing is saved until a click actually places the
            // indicator.
            placingIndicator = !placingIndicator;
            refreshLabels();
        }));
        // A larger gap sets the Done button apart, putting it at 248 + 34 = 282.
        y += 34;

        this.method_37063(button(x, y, width, class_2561.method_43470(Localizer.tr(ModLanguage.EN, "button.done")), button -> this.method_25419()));
        // Rewrites every label once after building, so the shown text comes from refreshLabels'
        // keys rather than the ones used at construction.
        refreshLabels();
    }

    @Override
    public void method_25419() {
        // The parent is handed to method_1507 unchecked; only the client instance itself is
        // null-checked.
        class_310 minecraft = class_310.method_1551();
        if (minecraft != null) {
            minecraft.method_1507(parent);
        }
    }

    @Override
    public boolean method_25402(class_11909 event, boolean doubleClick) {
        if (placingIndicator && event.method_74245() == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            // Divides by the screen size with the divisor floored at 1 to avoid dividing by zero,
            // then clamps to 0..1; a click at 320 on a 640-wide screen gives 0.5.
            double normalizedX = Math.max(0.0D, Math.min(1.0D, event.comp_4798() / Math.max(1.0D, this.field_22789)));
            double normalizedY = Math.max(0.0D, Math.min(1.0D, event.comp_4799() / Math.max(1.0D, this.field_22790)));
            clientState.updateIndicatorPosition(normalizedX, normalizedY);
            // Placement is one-shot: the mode turns off as soon as a point is stored, and
            // returning true keeps the click from reaching the buttons.
            placingIndicator = false;
            refreshLabels();
            return true;
        }
        // Other buttons, and any click while not placing, get the default widget handling.
        return super.method_25402(event, doubleClick);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Widgets are drawn first so the text below is painted over them.
        super.method_25394(context, mouseX, mouseY, delta);

        int centerX = this.field_22789 / 2;
        // 135 is half the button width, so the text block lines up with the left edge of the
        // button column.
        int left = centerX - 135;
        int top = 20;

        context.method_27534(this.field_22793, class_2561.method_43470(Localizer.tr(ModLanguage.EN, "title")), centerX, top, 0xFFF4F7FF);
        context.method_27535(this.field_22793, class_2561.method_43470(Localizer.tr(ModLanguage.EN, "subtitle")), left, top + 16, 0xFF95A8C7);
        // Status and mode are read from the client every frame, so this line follows changes made
        // elsewhere.
        context.method_27535(this.field_22793, class_2561.method_43470(Localizer.tr(ModLanguage.EN, "status.label") + ": " + clientState.statusText() + " (" + clientState.modeText() + ")"), left, top + 34, 0xFF9CF3BF);
        // The three hint lines are placed 44, 32 and 20 above the bottom edge, so they move with
        // the window height.
        context.method_27535(this.field_22793, class_2561.method_43470(Localizer.tr(ModLanguage.EN, "hint.auto")), left, this.field_22790 - 44, 0xFF95A8C7);
        // This hint switches to placement instructions while placement mode is armed.
        context.method_27535(this.field_22793, class_2561.method_43470(Localizer.tr(ModLanguage.EN, placingIndicator ? "hint.place" : "hint.menu_key")), left, this.field_22790 - 32, 0xFF69A8FF);
        context.method_27535(this.field_22793, class_2561.method_43470(Localizer.tr(ModLanguage.EN, "hint.client")), left, this.field_22790 - 20, 0xFF95A8C7);
    }

    private class_4185 button(int x, int y, int width, class_2561 text, class_4185.class_4241 action) {
        // Every button is 20 high; position and width come from the caller.
        return class_4185.method_46430(text, action).method_46434(x, y, width, 20).method_46431();
    }

    private void saveAndRefresh() {
        // Saving before relabelling means the labels show the values just written.
        clientState.saveConfig();
        refreshLabels();
    }

    private void refreshLabels() {
        // Checking only the first button suffices because method_25426 assigns all nine together;
        // before that, this call does nothing.
        if (enabledButton != null) {
            enabledButton.method_25355(buttonText("row.enabled", onOff(clientState.isModEnabled())));
            mouseTargetButton.method_25355(buttonText("row.mouse_target", Localizer.tr(ModLanguage.EN, config.mouseTarget.translationKey())));
            clickCountButton.method_25355(buttonText("row.click_count", Integer.toString(config.clickCount)));
            autoDetectButton.method_25355(buttonText("row.auto_detect", onOff(config.autoDetectEnabled)));
            autoCpsButton.method_25355(buttonText("row.auto_cps", String.format("%.1f CPS", config.autoTriggerCps)));
            autoDelayButton.method_25355(buttonText("row.auto_delay", String.format("%.1f s", config.autoDeactivateDelay)));
            backgroundButton.method_25355(buttonText("row.background", onOff(config.workInScreens)));
            indicatorButton.method_25355(buttonText("row.indicator", onOff(config.showIndicator)));
            placeIndicatorButton.method_25355(buttonText("row.move_indicator", Localizer.tr(ModLanguage.EN, placingIndicator ? "button.place_indicator" : "button.ready")));
        }
    }

    private class_2561 buttonText(String labelKey, String value) {
        // Produces "label: value", with only the label translated and the value passed in as
        // finished text.
        return class_2561.method_43470(Localizer.tr(ModLanguage.EN, labelKey) + ": " + value);
    }

    private String onOff(boolean enabled) {
        return Localizer.tr(ModLanguage.EN, enabled ? "toggle.on" : "toggle.off");
    }
}
