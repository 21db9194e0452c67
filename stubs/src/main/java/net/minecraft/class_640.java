// Stand-in for Minecraft's PlayerListEntry (class_640): a player in the tab list.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {
    private final GameProfile profile;
    /**
     * Fixed here, unlike the real entry, which server updates change.
     */
    private final class_2561 displayName;
    private final int latency;

    public class_640(GameProfile profile, class_2561 displayName, int latency) {
        this.profile = profile;
        this.displayName = displayName;
        this.latency = latency;
    }

    public GameProfile method_2966() { return profile; }

    public class_2561 method_2971() { return displayName; }

    public int method_2959() { return latency; }
}
