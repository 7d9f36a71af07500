package net.minecraft;

/** Stand-in for the game's options (class_315): only "HUD hidden", toggled by F1. */
public class class_315 {
    public boolean field_1842;
}
