/*
 * Three language codes. next cycles UK, RU, EN and back to UK; fromCode matches case-insensitively
 * and falls back to UK. The client code sets EN everywhere it touches the language.
 */
package com.dorlafen.dk.config;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public enum ModLanguage {
    UK("uk"),
    RU("ru"),
    EN("en");

    private final String code;

    ModLanguage(String code) {
        this.code = code;
    }

    public String code() {
        return code;
    }

    public ModLanguage next() {
        ModLanguage[] values = values();
        return values[(ordinal() + 1) % values.length];
    }

    public static ModLanguage fromCode(String code) {
        for (ModLanguage value : values()) {
            if (value.code.equalsIgnoreCase(code)) {
                return value;
            }
        }

        return UK;
    }
}
