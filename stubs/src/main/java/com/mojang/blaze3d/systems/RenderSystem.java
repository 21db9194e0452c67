// Stand-in for Blaze3D's RenderSystem: there is no GPU state to set here.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public static void enableDepthTest() {}

    public static void depthMask(boolean mask) {}
}
