package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's draw context (class_332), not a renderer: each draw is printed and
 * kept in lines, such as "fill 611 11 621 21 #EAF3F9FF" or "text "Enabled | Manual" 625 12 #FFF4F7FF".
 */
public class class_332 {
    public final List<String> lines = new ArrayList<>();
    private final int width;
    private final int height;

    public class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int method_51421() {
        return width;
    }

    public int method_51443() {
        return height;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        record(String.format("fill %d %d %d %d #%08X", x1, y1, x2, y2, color));
    }

    public void method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        record(String.format("text \"%s\" %d %d #%08X", text.getString(), x, y, color));
    }

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        record(String.format("centred text \"%s\" %d %d #%08X", text.getString(), centerX, y, color));
    }

    void record(String line) {
        lines.add(line);
        System.out.println(line);
    }
}
