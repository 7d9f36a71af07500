package net.minecraft;

/** Stand-in for the game's mouse input (class_11910): a button and its modifier bits. */
public record class_11910(int comp_4801, int comp_4797) {
}
