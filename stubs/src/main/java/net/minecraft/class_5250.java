// Stand-in for Minecraft's MutableText (class_5250).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;

public final class class_5250 implements class_2561 {
    private final String content;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    class_5250(String content) {
        this.content = content;
    }

    public String content() { return content; }

    public List<class_2561> siblings() { return siblings; }

    public class_2583 method_10866() { return style; }

    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        return method_10862(styleUpdater.apply(style));
    }

    public class_5250 method_27692(class_124 formatting) {
        return method_10862(style.withFormatting(formatting));
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_5250 t && content.equals(t.content) && style.equals(t.style) && siblings.equals(t.siblings);
    }

    @Override
    public int hashCode() { return Objects.hash(content, style, siblings); }

    /**
     * Gives the plain string, where the real text's toString gives a debug form with content,
     * siblings and style.
     */
    @Override
    public String toString() { return getString(); }
}
