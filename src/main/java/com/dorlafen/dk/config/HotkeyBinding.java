/*
 * A key plus Ctrl, Alt and Shift flags, checked by polling live key state from GLFW. The default
 * is F8 with no modifiers. matches needs the main key down and each modifier in exactly the
 * required state, and displayName builds a readable label such as "Ctrl+Shift+F8".
 */
package com.dorlafen.dk.config;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class HotkeyBinding {
    private int keyCode;
    private boolean ctrl;
    private boolean alt;
    private boolean shift;

    public HotkeyBinding() {
        this(GLFW.GLFW_KEY_F8, false, false, false);
    }

    public HotkeyBinding(int keyCode, boolean ctrl, boolean alt, boolean shift) {
        this.keyCode = keyCode;
        this.ctrl = ctrl;
        this.alt = alt;
        this.shift = shift;
    }

    public int keyCode() {
        return keyCode;
    }

    public boolean ctrl() {
        return ctrl;
    }

    public boolean alt() {
        return alt;
    }

    public boolean shift() {
        return shift;
    }

    public void set(int keyCode, boolean ctrl, boolean alt, boolean shift) {
        this.keyCode = keyCode;
        this.ctrl = ctrl;
        this.alt = alt;
        this.shift = shift;
    }

    /**
     * Unrequired modifiers must be up: a Ctrl+F8 binding does not match while Shift is also held.
     */
    public boolean matches(long windowHandle) {
        return isKeyDown(windowHandle, keyCode)
                && modifierDown(windowHandle, ctrl, GLFW.GLFW_KEY_LEFT_CONTROL, GLFW.GLFW_KEY_RIGHT_CONTROL)
                && modifierDown(windowHandle, alt, GLFW.GLFW_KEY_LEFT_ALT, GLFW.GLFW_KEY_RIGHT_ALT)
                && modifierDown(windowHandle, shift, GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_KEY_RIGHT_SHIFT);
    }

    /**
     * A required modifier counts as down if either its left or right key is pressed; an unrequired
     * one needs both sides up.
     */
    private static boolean modifierDown(long windowHandle, boolean required, int leftKey, int rightKey) {
        boolean down = isKeyDown(windowHandle, leftKey) || isKeyDown(windowHandle, rightKey);
        return required ? down : !down;
    }

    private static boolean isKeyDown(long windowHandle, int keyCode) {
        return GLFW.glfwGetKey(windowHandle, keyCode) == GLFW.GLFW_PRESS;
    }

    /**
     * Each set flag adds its label, with "+" between labels, then one "+" before the key name.
     * Ctrl and Shift with F8 give "Ctrl+Shift+F8"; no flags gives just "F8".
     */
    public String displayName() {
        StringBuilder builder = new StringBuilder();
        appendIf(builder, ctrl, "Ctrl");
        appendIf(builder, alt, "Alt");
        appendIf(builder, shift, "Shift");

        if (builder.length() > 0) {
            builder.append("+");
        }

        builder.append(keyName(keyCode));
        return builder.toString();
    }

    private static void appendIf(StringBuilder builder, boolean enabled, String label) {
        if (!enabled) {
            return;
        }

        if (builder.length() > 0) {
            builder.append("+");
        }

        builder.append(label);
    }

    /**
     * GLFW gives the layout's printable name for printable keys, upper-cased here. Other keys fall
     * through to the fixed table, and anything not in it shows as "Key " plus its code.
     */
    private static String keyName(int keyCode) {
        String name = GLFW.glfwGetKeyName(keyCode, 0);
        if (name != null && !name.isBlank()) {
            return name.toUpperCase();
        }

        return switch (keyCode) {
            case GLFW.GLFW_KEY_SPACE -> "Space";
            case GLFW.GLFW_KEY_ESCAPE -> "Esc";
            case GLFW.GLFW_KEY_ENTER -> "Enter";
            case GLFW.GLFW_KEY_TAB -> "Tab";
            case GLFW.GLFW_KEY_LEFT_CONTROL, GLFW.GLFW_KEY_RIGHT_CONTROL -> "Ctrl";
            case GLFW.GLFW_KEY_LEFT_ALT, GLFW.GLFW_KEY_RIGHT_ALT -> "Alt";
            case GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_KEY_RIGHT_SHIFT -> "Shift";
            case GLFW.GLFW_KEY_F1 -> "F1";
            case GLFW.GLFW_KEY_F2 -> "F2";
            case GLFW.GLFW_KEY_F3 -> "F3";
            case GLFW.GLFW_KEY_F4 -> "F4";
            case GLFW.GLFW_KEY_F5 -> "F5";
            case GLFW.GLFW_KEY_F6 -> "F6";
            case GLFW.GLFW_KEY_F7 -> "F7";
            case GLFW.GLFW_KEY_F8 -> "F8";
            case GLFW.GLFW_KEY_F9 -> "F9";
            case GLFW.GLFW_KEY_F10 -> "F10";
            case GLFW.GLFW_KEY_F11 -> "F11";
            case GLFW.GLFW_KEY_F12 -> "F12";
            default -> "Key " + keyCode;
        };
    }
}
