// Stand-in for Minecraft's TextColor (class_5251): an RGB colour.
package net.minecraft;

public final class class_5251 {
    /**
     * Keeps no colour name, unlike the real colour.
     */
    public final int rgb;

    private class_5251(int rgb) {
        this.rgb = rgb;
    }

    public static class_5251 method_27717(int rgb) {
        return new class_5251(rgb & 0xFFFFFF);
    }

    @Override
    public boolean equals(Object o) { return o instanceof class_5251 c && c.rgb == rgb; }

    @Override
    public int hashCode() { return rgb; }
}
