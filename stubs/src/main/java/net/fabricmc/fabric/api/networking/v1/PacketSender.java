// Stand-in for Fabric API's PacketSender, opaque here.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {}
