package net.minecraft;

/** Stand-in for the game's render tick counter (class_9779). */
public class class_9779 {
}
