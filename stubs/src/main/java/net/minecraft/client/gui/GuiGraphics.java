// Stand-in for Minecraft 1.21.1, not the game's code: only what Smart Ore Manager calls, so that it runs here.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws by printing: each string with its position and colour, each widget and each texture as a
 * line of standard output. Fills only colour areas, so they print nothing. The launcher draws each
 * frame with a new one.
 */
public final class GuiGraphics {
    private int scissorMinY = Integer.MIN_VALUE;
    private int scissorMaxY = Integer.MAX_VALUE;

    public void print(String line) {
        System.out.println(line);
    }

    /**
     * Text outside the scissor area is clipped away.
     */
    public void drawString(Font font, Component text, int x, int y, int color) {
        if (y + font.lineHeight <= scissorMinY || y >= scissorMaxY) {
            return;
        }

        print(String.format("text %d,%d #%06X %s", x, y, color & 0xFFFFFF, text.getString()));
    }

    public void drawCenteredString(Font font, Component text, int centerX, int y, int color) {
        drawString(font, text, centerX - font.width(text.getString()) / 2, y, color);
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    public void enableScissor(int minX, int minY, int maxX, int maxY) {
        scissorMinY = minY;
        scissorMaxY = maxY;
    }

    public void disableScissor() {
        scissorMinY = Integer.MIN_VALUE;
        scissorMaxY = Integer.MAX_VALUE;
    }

    /**
     * Says "missing texture" when assets/<namespace>/<path> is not on the class path.
     */
    public void blit(
            ResourceLocation texture,
            int x,
            int y,
            int width,
            int height,
            float u,
            float v,
            int uWidth,
            int vHeight,
            int textureWidth,
            int textureHeight
    ) {
        String assetPath = "assets/" + texture.getNamespace() + "/" + texture.getPath();
        boolean found = Thread.currentThread().getContextClassLoader().getResource(assetPath) != null;

        print(String.format(
                "texture %s at %d,%d %dx%d%s",
                texture,
                x,
                y,
                width,
                height,
                found ? "" : " (missing texture)"
        ));
    }
}
