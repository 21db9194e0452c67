// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): the player list and the connection.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class class_634 {
    private final List<class_640> playerList = new ArrayList<>();
    private final class_2535 connection;

    public class_634(class_2535 connection) {
        this.connection = connection;
    }

    public Collection<class_640> method_2880() { return playerList; }

    public class_2535 method_48296() { return connection; }
}
