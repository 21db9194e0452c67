// Stand-in for Minecraft's ClientWorld (class_638): the players that are loaded.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_638 {
    public final Map<UUID, class_1657> players = new LinkedHashMap<>();

    public class_1657 method_18470(UUID uuid) { return players.get(uuid); }
}
