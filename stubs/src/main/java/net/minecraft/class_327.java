// Stand-in for Minecraft's TextRenderer (class_327): a fixed-width font of 6 px a character; world labels are recorded.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix4f;

public class class_327 {
    public final int field_2000 = 9;
    /** The labels drawn in the world since the last read, each with its height. */
    public final List<String> labels = new ArrayList<>();

    public int method_1727(String text) {
        return text.codePointCount(0, text.length()) * 6;
    }

    public int method_27525(class_2561 text) {
        return method_1727(text.getString());
    }

    public int method_30882(class_2561 text, float x, float y, int color, boolean shadow, Matrix4f matrix,
                            class_4597 vertexConsumers, class_6415 layerType, int backgroundColor, int light) {
        labels.add(String.format("label \"%s\" at height %.2f", class_338.legacy(text), matrix.m31()));
        return (int) x + method_27525(text);
    }

    public enum class_6415 { field_33993 }
}
