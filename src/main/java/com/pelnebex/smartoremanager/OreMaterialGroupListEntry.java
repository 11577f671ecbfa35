/*
 * Draws a two-line row for a material group, with the material name on top and a summary line
 * below. The summary shows the ore count, mod count, shared recommendation, preferred source (or
 * "Automatic") and confidence. The summary turns yellow when the group spans more than one source
 * mod. Hover is recomputed from the bounds passed to each call, and no state is kept between
 * frames.
 */
package com.pelnebex.smartoremanager;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public final class OreMaterialGroupListEntry {

    private static final int ROW_HEIGHT = 22;

    private final OreMaterialGroup materialGroup;

    public OreMaterialGroupListEntry(
            final OreMaterialGroup materialGroup
    ) {
        this.materialGroup = materialGroup;
    }

    public void render(
            final GuiGraphics guiGraphics,
            final Font font,
            final int x,
            final int y,
            final int width,
            final int mouseX,
            final int mouseY
    ) {
        // The range is half-open and uses the same 22-pixel height as the background fill.
        final boolean hovered = mouseX >= x
                && mouseX < x + width
                && mouseY >= y
                && mouseY < y + ROW_HEIGHT;

        final int backgroundColor = hovered
                ? 0x88444444
                : 0x66303030;

        guiGraphics.fill(
                x,
                y,
                x + width,
                y + ROW_HEIGHT,
                backgroundColor
        );

        guiGraphics.drawString(
                font,
                Component.literal(materialGroup.materialName()),
                x + 6,
                y + 4,
                0xFFFFFF
        );

        final String preferredSourceText = materialGroup.hasPreferredSourceMod()
                ? materialGroup.preferredSourceModId()
                : "Automatic";

        // For example: "3 ore blocks | 2 source mods | Mixed | Source: Automatic | Confidence: "
        // followed by the confidence display name.
        final String details = materialGroup.oreBlockCount()
                + " ore blocks | "
                + materialGroup.sourceModCount()
                + " source mods | "
                + materialGroup.getRecommendationDisplayName()
                + " | Source: "
                + preferredSourceText
                + " | Confidence: "
                + materialGroup.automaticDecisionConfidence().getDisplayName();

        // Yellow marks groups with several source mods, since they can have competing ore
        // generation.
        guiGraphics.drawString(
                font,
                Component.literal(details),
                x + 6,
                y + 13,
                materialGroup.hasMultipleSourceMods()
                        ? 0xFFFF55
                        : 0xAAAAAA
        );
    }
}
