// Stand-in for Minecraft's Screen (class_437): children, focus, input routing and closing.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import org.lwjgl.glfw.GLFW;

public abstract class class_437 implements class_364, class_4068 {
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();
    private class_364 focused;

    protected class_437(class_2561 title) {}

    /** Called by the client when the screen is shown or resized. */
    public void init(int width, int height) {
        field_22789 = width;
        field_22790 = height;
        field_22793 = class_310.method_1551().field_1772;
        children.clear();
        drawables.clear();
        focused = null;
        method_25426();
    }

    protected void method_25426() {}

    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T child) {
        drawables.add(child);
        return method_25429(child);
    }

    protected <T extends class_364 & class_6379> T method_25429(T child) {
        children.add(child);
        return child;
    }

    protected void method_48265(class_364 child) {
        setFocused(child);
    }

    private void setFocused(class_364 child) {
        if (focused != null && focused != child) focused.method_25365(false);
        focused = child;
        if (child != null) child.method_25365(true);
    }

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4068 d : drawables) d.method_25394(context, mouseX, mouseY, delta);
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : children) {
            if (child.isMouseOver(mouseX, mouseY) && child.method_25402(mouseX, mouseY, button)) {
                setFocused(child);
                return true;
            }
        }
        return false;
    }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE && method_25422()) {
            method_25419();
            return true;
        }
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * Drag, release and scroll fall to the element defaults and reach no child, unlike the real
     * screen, which passes them on to its children.
     */
    public boolean charTyped(char chr, int modifiers) {
        return focused != null && focused.charTyped(chr, modifiers);
    }

    public boolean method_25422() { return true; }

    public boolean method_25421() { return true; }

    public void method_25419() {
        class_310.method_1551().method_1507(null);
    }

    /** Opens the link of an OPEN_URL click event; the stand-in prints it. */
    public boolean method_25430(class_2583 style) {
        // Any click event counts as handled, but only links act, and they open with no confirm
        // screen; the real screen asks first by default and also runs commands, suggests text and
        // copies.
        if (style == null || style.clickEvent == null) return false;
        if (style.clickEvent.action == class_2558.class_2559.field_11749) {
            class_310.method_1551().openLink(style.clickEvent.value);
        }
        return true;
    }
}
