// Stand-in for Minecraft's DrawContext (class_332): records each draw call as a line instead of rendering.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public final List<String> calls = new ArrayList<>();

    public int method_25303(class_327 renderer, String text, int x, int y, int color) {
        calls.add(String.format("text \"%s\" %d,%d #%06X", text, x, y, color & 0xFFFFFF));
        return x + renderer.method_1727(text);
    }

    public int method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        calls.add(String.format("text \"%s\" %d,%d #%06X", class_338.legacy(text), x, y, color & 0xFFFFFF));
        return x + renderer.method_27525(text);
    }

    public void method_25300(class_327 renderer, String text, int centerX, int y, int color) {
        method_25303(renderer, text, centerX - renderer.method_1727(text) / 2, y, color);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        calls.add(String.format("fill %d,%d %d,%d #%08X", x1, y1, x2, y2, color));
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        calls.add(String.format("scissor %d,%d %d,%d", x1, y1, x2, y2));
    }

    public void method_44380() {
        calls.add("scissor off");
    }

    /**
     * The region and texture sizes are taken but not recorded, and nothing is drawn, unlike the
     * real context, which samples that region of the texture.
     */
    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v,
                             int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        calls.add(String.format("texture %s %d,%d %dx%d from %.0f,%.0f", texture, x, y, width, height, u, v));
    }
}
