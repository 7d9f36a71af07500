package net.minecraft;

/** Stand-in for the game's key binding (class_304): counts the presses of its key until read. */
public class class_304 {
    public final String name;
    public final int code;
    private int timesPressed;

    /**
     * Type and category are ignored, unlike the game's.
     */
    public class_304(String name, class_3675.class_307 type, int code, class_11900 category) {
        this.name = name;
        this.code = code;
    }

    public synchronized boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    public synchronized void press() {
        timesPressed++;
    }

    /** Stand-in for the binding's category in the controls list. */
    public static final class class_11900 {
        public static final class_11900 field_62556 = new class_11900();
    }
}
