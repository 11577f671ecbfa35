// Stand-in for Minecraft 1.21.1, not the game's code: only what Smart Ore Manager calls, so that it runs here.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * A text field. Typed text goes to its end, and the responder hears each change.
 */
public class EditBox extends AbstractWidget {
    private String value = "";
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public String getValue() {
        return value;
    }

    public void insertText(String text) {
        value = value + text;

        if (responder != null) {
            responder.accept(value);
        }
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (value.isEmpty() && hint != null) {
            guiGraphics.print("  hint \"" + hint.getString() + "\"");
        } else {
            guiGraphics.print("  value \"" + value + "\"");
        }
    }
}
