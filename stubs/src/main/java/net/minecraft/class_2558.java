// Stand-in for Minecraft's ClickEvent (class_2558).
package net.minecraft;

public class class_2558 {
    public final class_2559 action;
    public final String value;

    public class_2558(class_2559 action, String value) {
        this.action = action;
        this.value = value;
    }

    /**
     * Only one action exists here; Minecraft's enum has several.
     */
    public enum class_2559 { field_11749 }
}
