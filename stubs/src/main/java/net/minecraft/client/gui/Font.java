// Stand-in for Minecraft 1.21.1, not the game's code: only what Smart Ore Manager calls, so that it runs here.
package net.minecraft.client.gui;

/**
 * Every character is six pixels wide, and a line nine pixels high.
 */
public final class Font {
    private static final int CHARACTER_WIDTH = 6;

    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * CHARACTER_WIDTH;
    }

    /**
     * The longest start of the text that fits in the width.
     */
    public String plainSubstrByWidth(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth) / CHARACTER_WIDTH));
    }
}
