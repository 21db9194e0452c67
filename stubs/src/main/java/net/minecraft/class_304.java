// Stand-in for Minecraft's KeyBinding (class_304): counts the presses of its key.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    public static final List<class_304> ALL = new ArrayList<>();
    public final int code;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.code = code;
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    /** A press of the key with this code, counted by every binding on it. */
    public static void onKeyPressed(int code) {
        for (class_304 binding : ALL) if (binding.code == code) binding.timesPressed++;
    }
}
