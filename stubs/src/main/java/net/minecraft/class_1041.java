package net.minecraft;

/** Stand-in for the game's window (class_1041): no real GLFW window, 1920x1080 at GUI scale 3. */
public class class_1041 {
    public long method_4490() {
        return 1L;
    }

    /**
     * Fixed here; the game's follows window size and GUI scale.
     */
    public int scaledWidth() {
        return 640;
    }

    public int scaledHeight() {
        return 360;
    }
}
