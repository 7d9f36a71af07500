package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.loader.impl.MixinWeaver;

/** Stand-in for the game's client (class_310): holds the window, the woven mouse and the open screen, and queues tasks for the client thread. */
public class class_310 {
    private static class_310 instance;

    public class_437 field_1755;
    public final class_312 field_1729;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    private final class_1041 window = new class_1041();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public class_310() {
        instance = this;
        this.field_1729 = MixinWeaver.create(class_312.class);
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1041 method_22683() {
        return window;
    }

    /** Sets the screen, inits it at the window's scaled size and prints the change. */
    public void method_1507(class_437 screen) {
        // Unlike the game, null opens no title screen here, even with no world.
        field_1755 = screen;
        if (screen != null) {
            screen.init(this, window.scaledWidth(), window.scaledHeight());
        }
        System.out.println("screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued tasks on the calling (client) thread. */
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }
}
