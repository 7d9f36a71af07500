/*
 * Four screen corners, each with a translation key. next cycles in declaration order and wraps
 * from BOTTOM_RIGHT back to TOP_LEFT. fromName matches case-insensitively and returns TOP_RIGHT
 * for an unknown or null name.
 */
package com.dorlafen.dk.config;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public enum IndicatorCorner {
    TOP_LEFT("corner.top_left"),
    TOP_RIGHT("corner.top_right"),
    BOTTOM_LEFT("corner.bottom_left"),
    BOTTOM_RIGHT("corner.bottom_right");

    private final String translationKey;

    IndicatorCorner(String translationKey) {
        this.translationKey = translationKey;
    }

    public String translationKey() {
        return translationKey;
    }

    public IndicatorCorner next() {
        IndicatorCorner[] values = values();
        return values[(ordinal() + 1) % values.length];
    }

    public static IndicatorCorner fromName(String name) {
        for (IndicatorCorner value : values()) {
            if (value.name().equalsIgnoreCase(name)) {
                return value;
            }
        }

        return TOP_RIGHT;
    }
}
