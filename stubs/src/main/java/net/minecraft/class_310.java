// Stand-in for Minecraft's MinecraftClient (class_310): the client's state, with tasks queued by execute.
package net.minecraft;

import com.mojang.authlib.minecraft.MinecraftSessionService;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

public class class_310 implements Executor {
    private static final class_310 INSTANCE = new class_310();

    public final class_327 field_1772 = new class_327();
    public final class_329 field_1705 = new class_329();
    public final class_312 field_1729 = new class_312();
    public class_638 field_1687;
    public class_746 field_1724;
    public class_437 field_1755;
    public class_634 networkHandler;
    public class_642 serverEntry;
    public MinecraftSessionService sessionService;
    private final class_1041 window = new class_1041();
    private final class_898 entityRenderDispatcher = new class_898();
    private final class_1071 skinProvider = new class_1071();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public static class_310 method_1551() { return INSTANCE; }

    public class_898 method_1561() { return entityRenderDispatcher; }

    public MinecraftSessionService method_1495() { return sessionService; }

    public class_634 method_1562() { return networkHandler; }

    public class_642 method_1558() { return serverEntry; }

    public class_1041 method_22683() { return window; }

    public class_1071 method_1582() { return skinProvider; }

    @Override
    public synchronized void execute(Runnable task) { tasks.add(task); }

    /** Runs the tasks queued so far, as the client does once a tick. */
    public void runTasks() {
        Runnable task;
        while ((task = nextTask()) != null) task.run();
    }

    private synchronized Runnable nextTask() { return tasks.poll(); }

    public void method_1507(class_437 screen) {
        // Sets the screen without calling removed on the old one, and null stays null; the real
        // client calls removed and opens the title screen when no world is loaded.
        field_1755 = screen;
        if (screen != null) screen.init(window.method_4486(), window.method_4502());
        System.out.println("[screen] " + (screen == null ? "none" : screen.getClass().getSimpleName()));
    }

    /** Opening a link is left to the system; the stand-in prints it. */
    public void openLink(String url) {
        System.out.println("[open link] " + url);
    }
}
