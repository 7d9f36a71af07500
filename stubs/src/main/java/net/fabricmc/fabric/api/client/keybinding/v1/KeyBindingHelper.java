package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_304;

/** Stand-in for Fabric API's key binding registry: keeps each binding for the stand-in keyboard. */
public final class KeyBindingHelper {
    public static final List<class_304> BINDINGS = new CopyOnWriteArrayList<>();

    private KeyBindingHelper() {
    }

    public static class_304 registerKeyBinding(class_304 binding) {
        // Fabric API throws on a repeated binding or ID; this stub keeps both.
        BINDINGS.add(binding);
        return binding;
    }
}
