// Stand-in for Minecraft's VertexConsumerProvider (class_4597), opaque here.
package net.minecraft;

public interface class_4597 {}
