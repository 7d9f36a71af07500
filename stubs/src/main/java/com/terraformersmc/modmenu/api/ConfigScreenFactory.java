package com.terraformersmc.modmenu.api;

import net.minecraft.class_437;

/** Stand-in for ModMenu's config screen factory: makes a mod's settings screen over its parent. */
@FunctionalInterface
public interface ConfigScreenFactory<S extends class_437> {
    S create(class_437 parent);
}
