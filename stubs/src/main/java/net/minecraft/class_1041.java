// Stand-in for Minecraft's Window (class_1041): 1920x1080 pixels at GUI scale 2, with no GLFW window behind it.
package net.minecraft;

public final class class_1041 {
    public static final int SCALE = 2;

    public int method_4486() { return method_4480() / SCALE; }

    public int method_4502() { return method_4507() / SCALE; }

    public long method_4490() { return 0L; }

    public int method_4480() { return 1920; }

    public int method_4507() { return 1080; }
}
