// Stand-in for Minecraft's Text (class_2561): a component with content, style and siblings.
package net.minecraft;

import java.util.List;

public interface class_2561 {
    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }

    static class_5250 method_43473() {
        return new class_5250("");
    }

    String content();

    List<class_2561> siblings();

    class_2583 method_10866();

    default class_5250 method_27661() {
        class_5250 copy = new class_5250(content()).method_10862(method_10866());
        copy.siblings().addAll(siblings());
        return copy;
    }

    /** True when this is the given text or one of its siblings contains it. */
    default boolean method_44745(class_2561 text) {
        return equals(text) || siblings().stream().anyMatch(s -> s.method_44745(text));
    }

    default String getString() {
        StringBuilder sb = new StringBuilder(content());
        for (class_2561 s : siblings()) sb.append(s.getString());
        return sb.toString();
    }
}
