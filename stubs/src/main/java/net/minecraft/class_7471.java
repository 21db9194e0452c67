// Stand-in for Minecraft's SignedMessage (class_7471), opaque here.
package net.minecraft;

public record class_7471() {}
