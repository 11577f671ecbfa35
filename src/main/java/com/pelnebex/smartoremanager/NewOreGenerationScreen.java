/*
 * Client screen where the player picks an area size and moves on to a confirmation screen for
 * adding new ores to already generated chunks. init stacks three buttons upward from the bottom of
 * the window. The area button cycles selectedRadius and relabels both buttons, and the continue
 * button opens NewOreGenerationConfirmationScreen with this screen and the current radius. render
 * draws explanatory text above the buttons in one of three layouts chosen by window height, and
 * closing returns to the screen that opened this one.
 */
package com.pelnebex.smartoremanager;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class NewOreGenerationScreen extends Screen {
    /**
     * Screen restored by the Back button and by onClose.
     */
    private final Screen previousScreen;

    /**
     * Set once when the screen is built; init never resets it, so the choice survives a rebuild of
     * the widgets.
     */
    private NewOreGenerationRadius selectedRadius =
            NewOreGenerationRadius.CURRENT_CHUNK;

    /**
     * Held as fields so cycleRadius can relabel them after they are built.
     */
    private Button radiusButton;
    private Button continueButton;

    public NewOreGenerationScreen(Screen previousScreen) {
        super(Component.literal("Add New Ores to Old Chunks"));
        this.previousScreen = previousScreen;
    }

    @Override
    protected void init() {
        // Capped at 240 pixels with at least 20 pixels of margin on each side; a 200-wide window
        // gets 160-wide buttons at x 20.
        int buttonWidth = Math.min(240, this.width - 40);
        int buttonHeight = 20;

        int buttonX = (this.width - buttonWidth) / 2;

        // Uses the same 360-pixel threshold as render's compact layout, so tighter button spacing
        // goes with the shorter text.
        boolean compactHeight = this.height < 360;
        int buttonSpacing = compactHeight ? 24 : 28;

        // Buttons stack upward from 30 pixels above the bottom; at height 300 (compact, spacing
        // 24), Back sits at 270, continue at 246 and the area button at 222.
        int backButtonY = this.height - 30;
        int secondButtonY = backButtonY - buttonSpacing;
        int firstButtonY = secondButtonY - buttonSpacing;

        radiusButton = Button.builder(
                getRadiusButtonText(),
                button -> cycleRadius()
        )
                .bounds(
                        buttonX,
                        firstButtonY,
                        buttonWidth,
                        buttonHeight
                )
                .build();

        radiusButton.setTooltip(Tooltip.create(
                Component.literal(
                        "Click to choose how many nearby chunks will be checked."
                )
        ));

        addRenderableWidget(radiusButton);

        // Passes this screen instance and selectedRadius as read at click time, not at build time,
        // so cycling after init is honored.
        continueButton = Button.builder(
                getContinueButtonText(),
                button -> minecraft.setScreen(
                        new NewOreGenerationConfirmationScreen(
                                this,
                                selectedRadius
                        )
                )
        )
                .bounds(
                        buttonX,
                        secondButtonY,
                        buttonWidth,
                        buttonHeight
                )
                .build();

        // Needs an integrated server as well as a world and player; getSingleplayerServer is null
        // when connected to a remote server, so the button stays disabled there.
        boolean worldLoaded =
                minecraft != null
                        && minecraft.level != null
                        && minecraft.player != null
                        && minecraft.getSingleplayerServer() != null;

        // Evaluated only in init, not every frame, so the enabled state changes only when the
        // screen is rebuilt, for example on resize.
        continueButton.active =
                worldLoaded
                        && !SmartOreManager.getNewlyDetectedOreIds()
                        .isEmpty();

        if (!worldLoaded) {
            continueButton.setTooltip(Tooltip.create(
                    Component.literal(
                            "Load a singleplayer world before adding ores."
                    )
            ));
        } else {
            continueButton.setTooltip(Tooltip.create(
                    Component.literal(
                            "Review this area before adding the new ores."
                    )
            ));
        }

        addRenderableWidget(continueButton);

        addRenderableWidget(Button.builder(
                Component.literal("Back"),
                button -> minecraft.setScreen(previousScreen)
        )
                .bounds(
                        buttonX,
                        backButtonY,
                        buttonWidth,
                        buttonHeight
                )
                .build());
    }

    /**
     * Both labels change because the continue label shows the chunk count of the new radius.
     */
    private void cycleRadius() {
        selectedRadius = selectedRadius.next();

        radiusButton.setMessage(getRadiusButtonText());
        continueButton.setMessage(getContinueButtonText());
    }

    private Component getRadiusButtonText() {
        return Component.literal(
                "1. Area: "
                        + selectedRadius.getDisplayName()
        ).withStyle(
                ChatFormatting.AQUA,
                ChatFormatting.BOLD
        );
    }

    private Component getContinueButtonText() {
        int chunkCount = selectedRadius.getTotalChunkCount();

        return Component.literal(
                "2. Review "
                        + chunkCount
                        + " Chunk"
                        + (chunkCount == 1 ? "" : "s")
        ).withStyle(
                ChatFormatting.GOLD,
                ChatFormatting.BOLD
        );
    }

    @Override
    public void render(
            GuiGraphics guiGraphics,
            int mouseX,
            int mouseY,
            float partialTicks
    ) {
        // super draws the background, then widgets, then the text below, so the text is on top.
        super.render(
                guiGraphics,
                mouseX,
                mouseY,
                partialTicks
        );

        // Read on every frame, so the shown count follows the current new-ore set even though the
        // button state does not.
        int newOreCount =
                SmartOreManager.getNewlyDetectedOreIds().size();

        // Below 240 pixels the very compact layout is used, from 240 to 359 the compact one,
        // otherwise the normal one; the very-small test must come first because those heights are
        // also compact.
        boolean compactHeight = this.height < 360;
        boolean verySmallHeight = this.height < 240;

        if (verySmallHeight) {
            renderVeryCompactText(guiGraphics, newOreCount);
        } else if (compactHeight) {
            renderCompactText(guiGraphics, newOreCount);
        } else {
            renderNormalText(guiGraphics, newOreCount);
        }
    }

    /**
     * Rows sit at fixed y values from 30 to 170; at the smallest normal height, 360, the area
     * button is at 274 (360-30-28-28), below the last row.
     */
    private void renderNormalText(
            GuiGraphics guiGraphics,
            int newOreCount
    ) {
        guiGraphics.drawCenteredString(
                this.font,
                this.title,
                this.width / 2,
                30,
                0xFFFFFF
        );

        guiGraphics.drawCenteredString(
                this.font,
                Component.literal(
                        "New ore blocks found: "
                                + newOreCount
                ),
                this.width / 2,
                62,
                0x55FF55
        );

        guiGraphics.drawCenteredString(
                this.font,
                Component.literal(
                        "Step 1: Choose how many nearby chunks to check."
                ),
                this.width / 2,
                86,
                0x55FFFF
        );

        guiGraphics.drawCenteredString(
                this.font,
                getChosenAreaText(),
                this.width / 2,
                106,
                0xFFFF55
        );

        guiGraphics.drawCenteredString(
                this.font,
                Component.literal(
                        "Step 2: Review your choice before adding the ores."
                ),
                this.width / 2,
                130,
                0xFFFFFF
        );

        guiGraphics.drawCenteredString(
                this.font,
                Component.literal(
                        "Chunks already checked will be skipped."
                ),
                this.width / 2,
                150,
                0x55FFFF
        );

        guiGraphics.drawCenteredString(
                this.font,
                Component.literal(
                        "Make a backup before changing an important world."
                ),
                this.width / 2,
                170,
                0xFFAAAA
        );
    }

    /**
     * Rows from 18 to 132; at the smallest compact height, 240, the area button is at 162
     * (240-30-24-24).
     */
    private void renderCompactText(
            GuiGraphics guiGraphics,
            int newOreCount
    ) {
        guiGraphics.drawCenteredString(
                this.font,
                this.title,
                this.width / 2,
                18,
                0xFFFFFF
        );

        guiGraphics.drawCenteredString(
                this.font,
                Component.literal(
                        "New ore blocks found: "
                                + newOreCount
                ),
                this.width / 2,
                42,
                0x55FF55
        );

        guiGraphics.drawCenteredString(
                this.font,
                Component.literal(
                        "Step 1: Choose the nearby area."
                ),
                this.width / 2,
                60,
                0x55FFFF
        );

        guiGraphics.drawCenteredString(
                this.font,
                getChosenAreaText(),
                this.width / 2,
                78,
                0xFFFF55
        );

        guiGraphics.drawCenteredString(
                this.font,
                Component.literal(
                        "Step 2: Review before adding ores."
                ),
                this.width / 2,
                96,
                0xFFFFFF
        );

        guiGraphics.drawCenteredString(
                this.font,
                Component.literal(
                        "Checked chunks will be skipped."
                ),
                this.width / 2,
                114,
                0x55FFFF
        );

        guiGraphics.drawCenteredString(
                this.font,
                Component.literal(
                        "Back up important worlds first."
                ),
                this.width / 2,
                132,
                0xFFAAAA
        );
    }

    /**
     * Five rows from 12 to 84 with shorter wording; at height 200 the area button is at 122
     * (200-30-24-24).
     */
    private void renderVeryCompactText(
            GuiGraphics guiGraphics,
            int newOreCount
    ) {
        guiGraphics.drawCenteredString(
                this.font,
                this.title,
                this.width / 2,
                12,
                0xFFFFFF
        );

        guiGraphics.drawCenteredString(
                this.font,
                Component.literal(
                        "New ores found: "
                                + newOreCount
                ),
                this.width / 2,
                30,
                0x55FF55
        );

        guiGraphics.drawCenteredString(
                this.font,
                getChosenAreaText(),
                this.width / 2,
                48,
                0xFFFF55
        );

        guiGraphics.drawCenteredString(
                this.font,
                Component.literal(
                        "Choose the area, then review it."
                ),
                this.width / 2,
                66,
                0x55FFFF
        );

        guiGraphics.drawCenteredString(
                this.font,
                Component.literal(
                        "Back up important worlds first."
                ),
                this.width / 2,
                84,
                0xFFAAAA
        );
    }

    /**
     * Uses the same singular rule as the continue label: 1 gives "chunk", 9 and 25 give "chunks".
     */
    private Component getChosenAreaText() {
        int chunkCount = selectedRadius.getTotalChunkCount();

        return Component.literal(
                "Chosen area: "
                        + selectedRadius.getDisplayName()
                        + " — "
                        + chunkCount
                        + " chunk"
                        + (chunkCount == 1 ? "" : "s")
        );
    }

    /**
     * Escape and other close actions go back to the previous screen rather than straight to the
     * game.
     */
    @Override
    public void onClose() {
        minecraft.setScreen(previousScreen);
    }

    /**
     * In singleplayer the game stays paused while this screen is open.
     */
    @Override
    public boolean isPauseScreen() {
        return true;
    }
}
