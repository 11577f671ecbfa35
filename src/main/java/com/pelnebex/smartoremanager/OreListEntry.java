/*
 * Draws one clickable row for a detected ore and cycles its recommendation when clicked. The name
 * is drawn on the left, clipped to a 180-pixel column, and the recommendation label is
 * right-aligned. Block id and source mod fill the gap between them, and an asterisk marks ores
 * whose state has changed. `render` stores the bounds it drew at, and `isMouseOver` tests against
 * them. Hit testing therefore follows the last rendered position, and before the first render the
 * zero width matches no point.
 */
package com.pelnebex.smartoremanager;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public final class OreListEntry {

    /**
     * Shared by the background fill and the hit test, so changing it changes both the drawn and
     * the clickable height.
     */
    private static final int ROW_HEIGHT = 22;
    private static final int LEFT_PADDING = 10;
    private static final int COLUMN_GAP = 12;
    private static final int RECOMMENDATION_PADDING = 8;
    private static final int NAME_COLUMN_WIDTH = 180;

    private final DetectedOre detectedOre;

    /**
     * Last drawn bounds, written only by `render` and read by `isMouseOver`.
     */
    private int x;
    private int y;
    private int width;

    public OreListEntry(DetectedOre detectedOre) {
        this.detectedOre = detectedOre;
    }

    public DetectedOre getDetectedOre() {
        return detectedOre;
    }

    public void render(
            GuiGraphics guiGraphics,
            Font font,
            int x,
            int y,
            int width,
            int mouseX,
            int mouseY
    ) {
        this.x = x;
        this.y = y;
        this.width = width;

        // Uses the bounds stored just above, so the hover state matches this frame's position.
        boolean hovered = isMouseOver(mouseX, mouseY);

        // ARGB colours: the high byte sets the translucency of the row background.
        int backgroundColor = hovered
                ? 0xAA333333
                : 0x66000000;

        guiGraphics.fill(
                x,
                y,
                x + width,
                y + ROW_HEIGHT,
                backgroundColor
        );

        String recommendationText =
                detectedOre.recommendation().getDisplayName();

        int recommendationTextWidth =
                font.width(recommendationText);

        // Right-aligns the label with 8 pixels of padding. For example, at x 0 and width 400, a
        // 40-pixel label starts at 352.
        int recommendationTextX =
                x + width - recommendationTextWidth - RECOMMENDATION_PADDING;

        String oreName =
                shortenText(font, detectedOre.displayName(), NAME_COLUMN_WIDTH);

        guiGraphics.drawString(
                font,
                Component.literal(oreName),
                x + LEFT_PADDING,
                y + 7,
                0xFFFFFF
        );

        guiGraphics.drawString(
                font,
                Component.literal(recommendationText),
                recommendationTextX,
                y + 7,
                getRecommendationColor(detectedOre.recommendation())
        );

        String sourceText =
                detectedOre.blockId()
                        + " | "
                        + detectedOre.sourceModId();

        // Starts after the padding, the name column and the gap: x + 10 + 180 + 12 = x + 202.
        int sourceTextX =
                x + LEFT_PADDING + NAME_COLUMN_WIDTH + COLUMN_GAP;

        // Continuing the example, 352 - 12 - 202 = 138 pixels. On narrow rows this can be zero or
        // negative, and `shortenText` then returns an empty string.
        int sourceTextMaxWidth =
                recommendationTextX - COLUMN_GAP - sourceTextX;

        String shortenedSourceText =
                shortenText(font, sourceText, sourceTextMaxWidth);

        guiGraphics.drawString(
                font,
                Component.literal(shortenedSourceText),
                sourceTextX,
                y + 7,
                0xAAAAAA
        );

        // The marker sits at x + 2, inside the 10-pixel left padding, so it does not overlap the
        // name.
        if (detectedOre.hasChanged()) {
            guiGraphics.drawString(
                    font,
                    Component.literal("*"),
                    x + 2,
                    y + 7,
                    0x55FFFF
            );
        }
    }

    /**
     * Returns the text unchanged if it fits, otherwise the longest fitting prefix followed by
     * "...". It returns an empty string when `maxWidth` is not positive or the ellipsis alone
     * would not fit.
     */
    private String shortenText(
            Font font,
            String text,
            int maxWidth
    ) {
        if (maxWidth <= 0) {
            return "";
        }

        if (font.width(text) <= maxWidth) {
            return text;
        }

        String ellipsis = "...";
        int ellipsisWidth = font.width(ellipsis);
        int availableWidth = maxWidth - ellipsisWidth;

        if (availableWidth <= 0) {
            return "";
        }

        // `plainSubstrByWidth` gives the longest prefix no wider than the space left after the
        // ellipsis.
        return font.plainSubstrByWidth(text, availableWidth)
                + ellipsis;
    }

    /**
     * The range is half-open, so the bottom and right edges belong to the next row or to the space
     * outside.
     */
    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x
                && mouseX < x + width
                && mouseY >= y
                && mouseY < y + ROW_HEIGHT;
    }

    /**
     * Changes the shared `DetectedOre` itself, so any other view of the same ore sees the new
     * recommendation.
     */
    public void onClick() {
        detectedOre.cycleRecommendation();

        SmartOreManager.LOGGER.info(
                "Changed {} to recommendation {}.",
                detectedOre.blockId(),
                detectedOre.recommendation().getDisplayName()
        );
    }

    private int getRecommendationColor(
            OreRecommendation recommendation
    ) {
        // A switch expression over the enum has to cover every constant, so adding a
        // recommendation will not compile until a colour is given here.
        return switch (recommendation) {
            case KEEP -> 0x55FF55;
            case REVIEW -> 0xFFFF55;
            case DISABLE -> 0xFF5555;
        };
    }
}
