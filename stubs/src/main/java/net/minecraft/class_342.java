// Stand-in for Minecraft's TextFieldWidget (class_342): one line of editable text.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_342 implements class_364, class_4068, class_6379 {
    private final class_327 textRenderer;
    private int x, y;
    private final int width, height;
    private String text = "";
    private int maxLength = 32;
    private boolean drawsBackground = true;
    private boolean focused;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        this.textRenderer = textRenderer;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        method_1852(text);
    }

    public void method_1858(boolean drawsBackground) { this.drawsBackground = drawsBackground; }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public String method_1882() { return text; }

    public void method_46421(int x) { this.x = x; }

    public void method_46419(int y) { this.y = y; }

    @Override
    public void method_25365(boolean focused) { this.focused = focused; }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) { return isMouseOver(mouseX, mouseY); }

    /**
     * There is no cursor here: typing always appends and backspace drops the last character, while
     * the real field edits at its cursor, handles many more keys and filters characters not
     * allowed in chat.
     */
    @Override
    public boolean charTyped(char chr, int modifiers) {
        if (!focused) return false;
        method_1852(text + chr);
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!focused || keyCode != GLFW.GLFW_KEY_BACKSPACE) return false;
        if (!text.isEmpty()) text = text.substring(0, text.length() - 1);
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (drawsBackground) context.method_25294(x, y, x + width, y + height, 0xFF000000);
        context.method_25303(textRenderer, text + (focused ? "_" : ""), x + 4, y + (height - 8) / 2, 0xE0E0E0);
    }
}
