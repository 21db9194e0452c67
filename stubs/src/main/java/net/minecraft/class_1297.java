// Stand-in for Minecraft's Entity (class_1297): id, name, height and scoreboard team.
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 {
    private final UUID uuid;
    private final String name;
    public class_270 team;

    protected class_1297(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    public UUID method_5667() { return uuid; }

    public class_2561 method_5476() { return class_2561.method_43470(name); }

    public float method_17682() { return 1.8F; }

    public class_270 method_5781() { return team; }
}
