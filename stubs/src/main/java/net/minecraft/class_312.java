package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game's mouse (class_312). Its button handler is public here, so that the
 * stand-in weaver can subclass it. Each press is printed and kept in presses, such as
 * "press left -> game".
 */
public class class_312 {
    private static final String[] NAMES = {"left", "right", "middle"};

    public final List<String> presses = new CopyOnWriteArrayList<>();
    public double x;
    public double y;

    public void method_1601(long window, class_11910 input, int action) {
        class_310 client = class_310.method_1551();
        // Releases stop here, while the game's mouse passes them to the open screen.
        if (window != client.method_22683().method_4490() || action != 1) {
            return;
        }

        class_437 screen = client.field_1755;
        String press = "press " + NAMES[input.comp_4801()] + " -> " + (screen == null ? "game" : screen.getClass().getSimpleName());
        presses.add(press);
        System.out.println(press);
        if (screen != null) {
            screen.method_25402(new class_11909(x, y, input), false);
        }
    }
}
