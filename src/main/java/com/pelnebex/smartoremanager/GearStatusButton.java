/*
 * A square GUI button that draws one of two gear textures, chosen by whether a review is required,
 * and passes clicks to a callback. The review flag is fixed when the button is built. It also sets
 * the button message that default narration reads out, so showing a different state needs a new
 * button.
 */
package com.pelnebex.smartoremanager;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class GearStatusButton extends AbstractButton {
    private static final ResourceLocation OK_TEXTURE =
            ResourceLocation.fromNamespaceAndPath(
                    "smartoremanager",
                    "textures/gui/gear_ok.png"
            );

    private static final ResourceLocation SCAN_TEXTURE =
            ResourceLocation.fromNamespaceAndPath(
                    "smartoremanager",
                    "textures/gui/gear_scan.png"
            );

    /**
     * Both gear textures are assumed to be 1024 by 1024 pixels; the whole image is scaled into the
     * button.
     */
    private static final int TEXTURE_SIZE = 1024;

    private final boolean reviewRequired;
    private final OnPress onPress;

    public GearStatusButton(int x, int y, int size, boolean reviewRequired, OnPress onPress) {
        super(
                x,
                y,
                size,
                size,
                reviewRequired
                        ? Component.literal("Smart Ore Manager: Review Required")
                        : Component.literal("Smart Ore Manager: No Review Needed")
        );

        this.reviewRequired = reviewRequired;
        this.onPress = onPress;
    }

    @Override
    public void onPress() {
        this.onPress.onPress(this);
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // SCAN_TEXTURE is drawn when a review is required, and OK_TEXTURE when it is not.
        ResourceLocation texture = this.reviewRequired ? SCAN_TEXTURE : OK_TEXTURE;

        // The full 1024x1024 region starting at UV (0, 0) is drawn into a rectangle the size of
        // the widget, for example squeezed into a 20x20 button.
        guiGraphics.blit(
                texture,
                this.getX(),
                this.getY(),
                this.getWidth(),
                this.getHeight(),
                0.0F,
                0.0F,
                TEXTURE_SIZE,
                TEXTURE_SIZE,
                TEXTURE_SIZE,
                TEXTURE_SIZE
        );
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narrationOutput) {
        this.defaultButtonNarrationText(narrationOutput);
    }

    /**
     * A separate callback type, so the handler receives a GearStatusButton instead of the base
     * button type.
     */
    @FunctionalInterface
    public interface OnPress {
        void onPress(GearStatusButton button);
    }
}
