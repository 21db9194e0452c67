// Stand-in for Minecraft's Style (class_2583): colour, flags and click/hover events, immutable.
package net.minecraft;

import java.util.Objects;

public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, null, null, null, null, null, null);

    public final class_5251 color;
    public final Boolean bold, italic, underlined, strikethrough;
    public final class_2558 clickEvent;
    public final class_2568 hoverEvent;

    private class_2583(class_5251 color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough,
                       class_2558 clickEvent, class_2568 hoverEvent) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    public class_2583 method_27703(class_5251 color) {
        return new class_2583(color, bold, italic, underlined, strikethrough, clickEvent, hoverEvent);
    }

    /**
     * Minecraft's Style sets a flag such as bold here; this stub always treats the formatting as a
     * colour.
     */
    public class_2583 method_10977(class_124 formatting) {
        return method_27703(class_5251.method_27717(formatting.color));
    }

    public class_2583 method_10982(Boolean bold) {
        return new class_2583(color, bold, italic, underlined, strikethrough, clickEvent, hoverEvent);
    }

    public class_2583 method_10978(Boolean italic) {
        return new class_2583(color, bold, italic, underlined, strikethrough, clickEvent, hoverEvent);
    }

    public class_2583 method_30938(Boolean underlined) {
        return new class_2583(color, bold, italic, underlined, strikethrough, clickEvent, hoverEvent);
    }

    public class_2583 method_36140(Boolean strikethrough) {
        return new class_2583(color, bold, italic, underlined, strikethrough, clickEvent, hoverEvent);
    }

    public class_2583 method_10958(class_2558 clickEvent) {
        return new class_2583(color, bold, italic, underlined, strikethrough, clickEvent, hoverEvent);
    }

    public class_2583 method_10949(class_2568 hoverEvent) {
        return new class_2583(color, bold, italic, underlined, strikethrough, clickEvent, hoverEvent);
    }

    class_2583 withFormatting(class_124 formatting) {
        return formatting == class_124.field_1067 ? method_10982(true) : method_10977(formatting);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2583 s && Objects.equals(color, s.color) && Objects.equals(bold, s.bold)
                && Objects.equals(italic, s.italic) && Objects.equals(underlined, s.underlined)
                && Objects.equals(strikethrough, s.strikethrough) && Objects.equals(clickEvent, s.clickEvent)
                && Objects.equals(hoverEvent, s.hoverEvent);
    }

    @Override
    public int hashCode() { return Objects.hash(color, bold, italic, underlined, strikethrough); }
}
