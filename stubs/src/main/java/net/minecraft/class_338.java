// Stand-in for Minecraft's ChatHud (class_338): prints each message, its colours and flags written as § codes.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_338 {
    public final List<String> messages = new ArrayList<>();

    /**
     * Messages go to an unbounded list and to standard output, where the real chat HUD draws them
     * and keeps only its latest hundred.
     */
    public void method_1812(class_2561 message) {
        String line = legacy(message);
        messages.add(line);
        System.out.println("[chat] " + line);
    }

    /** The text with § codes where the style changes: §r, the colour (§x form for other colours), then l o n m. */
    public static String legacy(class_2561 text) {
        // The real chat HUD has no such method; this keeps only colour and four style flags.
        StringBuilder sb = new StringBuilder();
        append(sb, text, class_2583.field_24360, new String[] {""});
        return sb.toString();
    }

    private static void append(StringBuilder sb, class_2561 text, class_2583 parent, String[] last) {
        class_2583 s = text.method_10866();
        class_5251 color = s.color != null ? s.color : parent.color;
        boolean bold = flag(s.bold, parent.bold), italic = flag(s.italic, parent.italic);
        boolean underlined = flag(s.underlined, parent.underlined), strike = flag(s.strikethrough, parent.strikethrough);
        if (!text.content().isEmpty()) {
            String codes = (color != null ? colorCode(color.rgb) : "") + (bold ? "§l" : "") + (italic ? "§o" : "")
                    + (underlined ? "§n" : "") + (strike ? "§m" : "");
            if (!codes.equals(last[0])) sb.append(sb.length() == 0 ? "" : "§r").append(codes);
            last[0] = codes;
            sb.append(text.content());
        }
        class_2583 inherited = class_2583.field_24360.method_27703(color).method_10982(bold).method_10978(italic)
                .method_30938(underlined).method_36140(strike);
        for (class_2561 sibling : text.siblings()) append(sb, sibling, inherited, last);
    }

    private static boolean flag(Boolean own, Boolean parent) {
        return own != null ? own : parent != null && parent;
    }

    private static String colorCode(int rgb) {
        for (class_124 f : class_124.values()) if (f.color == rgb) return "§" + f.code;
        StringBuilder sb = new StringBuilder("§x");
        for (char c : String.format("%06x", rgb).toCharArray()) sb.append('§').append(c);
        return sb.toString();
    }
}
