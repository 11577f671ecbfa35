// Stand-in for Minecraft 1.21.1, not the game's code: only what Smart Ore Manager calls, so that it runs here.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * A piece of text. The stand-in draws text as plain lines, so styles change nothing here.
 */
public final class Component {
    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public Component withStyle(ChatFormatting... formats) {
        return this;
    }

    public String getString() {
        return text;
    }
}
