package net.minecraft;

/** Stand-in for the game's text renderer (class_327); the stand-in draw context only records text. */
public class class_327 {
}
