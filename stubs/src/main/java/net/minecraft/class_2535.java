// Stand-in for Minecraft's ClientConnection (class_2535).
package net.minecraft;

import java.net.SocketAddress;

public class class_2535 {
    private final SocketAddress address;

    /**
     * Minecraft's ClientConnection is built from a network side, not an address.
     */
    public class_2535(SocketAddress address) {
        this.address = address;
    }

    public SocketAddress method_10755() { return address; }
}
