// Stand-in for Minecraft 1.21.1, not the game's code: only what Smart Ore Manager calls, so that it runs here.
package net.minecraft.client.gui.narration;

/**
 * Where a widget's narration goes. The stand-in has no narrator.
 */
public interface NarrationElementOutput {
}
