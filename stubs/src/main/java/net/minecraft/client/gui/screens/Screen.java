// Stand-in for Minecraft 1.21.1, not the game's code: only what Smart Ore Manager calls, so that it runs here.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public abstract class Screen {
    public int width;
    public int height;

    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;

    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    /**
     * Lays the screen out anew at the window size, each time it opens or the window is resized,
     * and then posts ScreenEvent.Init.Post on the game bus.
     */
    public final void init(Minecraft client, int newWidth, int newHeight) {
        minecraft = client;
        font = client.font;
        width = newWidth;
        height = newHeight;
        widgets.clear();
        init();
        NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this));
    }

    protected void init() {
    }

    /**
     * Public here because NeoForge's Init.Post event adds widgets through it.
     */
    public <T extends AbstractWidget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    public List<AbstractWidget> children() {
        return List.copyOf(widgets);
    }

    /**
     * The background, then the widgets, as in the game. The background is only colour and blur, so
     * nothing is printed for it.
     */
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : children()) {
            widget.render(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (AbstractWidget widget : children()) {
            if (widget.mouseClicked(mouseX, mouseY, button)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The stand-in's widgets take no drags, releases or wheel turns.
     */
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return false;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    /**
     * What Escape does: by default, back to the game or the title screen.
     */
    public void onClose() {
        minecraft.setScreen(null);
    }

    public boolean isPauseScreen() {
        return true;
    }

    public Component getTitle() {
        return title;
    }

    public Minecraft getMinecraft() {
        return minecraft;
    }
}
