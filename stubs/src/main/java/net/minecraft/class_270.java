// Stand-in for Minecraft's AbstractTeam (class_270).
package net.minecraft;

public abstract class class_270 {
    public abstract class_272 method_1201();

    public enum class_272 { field_1442, field_1443 }
}
