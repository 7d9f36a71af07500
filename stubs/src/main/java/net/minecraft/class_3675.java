package net.minecraft;

/** Stand-in for the game's input utilities (class_3675): only the key type. */
public final class class_3675 {
    private class_3675() {
    }

    /**
     * The game's enum has three constants; this stub keeps one.
     */
    public enum class_307 {
        field_1668
    }
}
