package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the game's screen (class_437): a list of buttons, pressed by a left click on them. */
public class class_437 {
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    private final class_2561 title;
    private final List<class_4185> children = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public final void init(class_310 client, int width, int height) {
        this.field_22789 = width;
        this.field_22790 = height;
        this.field_22793 = client.field_1772;
        children.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends class_4185> T method_37063(T child) {
        children.add(child);
        return child;
    }

    public void method_25419() {
        class_310.method_1551().method_1507(null);
    }

    public boolean method_25402(class_11909 click, boolean doubleClick) {
        for (class_4185 child : children) {
            // Unlike the game's screen, a left click here neither focuses the button nor plays its
            // click sound; it only runs the press action.
            if (click.method_74245() == 0 && child.contains(click.comp_4798(), click.comp_4799())) {
                child.press();
                return true;
            }
        }
        return false;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        children.forEach(child -> child.draw(context));
    }
}
