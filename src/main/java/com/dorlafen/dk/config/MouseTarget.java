/*
 * The selectable mouse buttons, each paired with its GLFW button number. BOTH carries -1 and is
 * matched by identity instead. next cycles LEFT, RIGHT, MIDDLE, BOTH, and fromName falls back to
 * LEFT.
 */
package com.dorlafen.dk.config;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public enum MouseTarget {
    LEFT("button.left", GLFW.GLFW_MOUSE_BUTTON_LEFT),
    RIGHT("button.right", GLFW.GLFW_MOUSE_BUTTON_RIGHT),
    MIDDLE("button.middle", GLFW.GLFW_MOUSE_BUTTON_MIDDLE),
    BOTH("button.both", -1);

    private final String translationKey;
    private final int glfwButton;

    MouseTarget(String translationKey, int glfwButton) {
        this.translationKey = translationKey;
        this.glfwButton = glfwButton;
    }

    /**
     * RIGHT.matches(0) is false, while BOTH.matches(4) is true because BOTH accepts any button
     * number.
     */
    public boolean matches(int button) {
        return this == BOTH || glfwButton == button;
    }

    public String translationKey() {
        return translationKey;
    }

    public MouseTarget next() {
        MouseTarget[] values = values();
        return values[(ordinal() + 1) % values.length];
    }

    public static MouseTarget fromName(String name) {
        for (MouseTarget value : values()) {
            if (value.name().equalsIgnoreCase(name)) {
                return value;
            }
        }

        return LEFT;
    }
}
