// Stand-in for Minecraft 1.21.1, not the game's code: only what Smart Ore Manager calls, so that it runs here.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public boolean active = true;

    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private Component message;
    private Tooltip tooltip;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /**
     * Prints the widget with its label, state and tooltip, then draws what the widget draws.
     */
    public final void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Prints a line of text where the game's widget draws, and keeps no hover state.
        guiGraphics.print(String.format(
                "%s \"%s\" at %d,%d %dx%d%s%s",
                getClass().getSimpleName(),
                message.getString(),
                x,
                y,
                width,
                height,
                active ? "" : " (inactive)",
                tooltip == null ? "" : " tooltip \"" + tooltip.message.getString() + "\""
        ));
        renderWidget(guiGraphics, mouseX, mouseY, partialTick);
    }

    protected abstract void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick);

    /**
     * A left click on an active widget.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Unlike the game's widget, this plays no click sound and has no visible flag to check.
        if (!active || button != 0 || !isMouseOver(mouseX, mouseY)) {
            return false;
        }

        onClick(mouseX, mouseY);
        return true;
    }

    private boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    public void onClick(double mouseX, double mouseY) {
    }

    protected void updateWidgetNarration(NarrationElementOutput narrationOutput) {
    }

    protected void defaultButtonNarrationText(NarrationElementOutput narrationOutput) {
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public void setTooltip(Tooltip tooltip) {
        this.tooltip = tooltip;
    }
}
