/*
 * Asks the player to confirm before the newly detected ores are marked as handled. It is opened
 * from NewOreGenerationConfirmationScreen, which passes itself as the previous screen. The finish
 * button calls SmartOreManager.markNewlyDetectedOresHandled and then opens
 * SmartOreManagerInfoScreen. The back button and Escape return to the previous screen without
 * changing anything. Each frame, render reads the current count of new ore IDs and picks one of
 * three text layouts by screen height. Every layout ends with a red warning when the count is
 * zero.
 */
package com.pelnebex.smartoremanager;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Asks for confirmation before newly detected ores are marked as handled.
 */
public final class MarkNewOresHandledConfirmationScreen extends Screen {

    /**
     * This screen is reopened by the back button and by onClose, so nothing is marked when the
     * player leaves that way.
     */
    private final Screen previousScreen;

    public MarkNewOresHandledConfirmationScreen(Screen previousScreen) {
        super(Component.literal("Finish Adding New Ores"));
        this.previousScreen = previousScreen;
    }

    @Override
    protected void init() {
        // Buttons are capped at 240 wide and keep a 20-pixel margin on each side on narrow
        // screens: a width of 200 gives 160 wide at x = 20.
        int buttonWidth = Math.min(240, width - 40);
        int buttonHeight = 20;
        int buttonX = (width - buttonWidth) / 2;
        // The 360 threshold matches the one in render, so tighter button spacing goes with the
        // compact text layouts.
        boolean compactLayout = height < 360;
        int buttonSpacing = compactLayout ? 24 : 28;
        // The buttons are stacked up from the bottom edge: a height of 300 (compact) puts Back at
        // y 270 and Finish 24 above it at 246.
        int backButtonY = height - 30;
        int finishButtonY = backButtonY - buttonSpacing;

        Button finishButton = Button.builder(
                        Component.literal("Finish and Mark Ores as Done")
                                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD),
                        button -> {
                            // The ores are marked before the info screen is built, so that screen
                            // is created after the change.
                            SmartOreManager.markNewlyDetectedOresHandled();
                            minecraft.setScreen(new SmartOreManagerInfoScreen());
                        }
                )
                .bounds(buttonX, finishButtonY, buttonWidth, buttonHeight)
                .build();

        // This state is set only when init runs, not on every frame, and it disables Finish while
        // no new ore IDs are waiting.
        finishButton.active = !SmartOreManager.getNewlyDetectedOreIds().isEmpty();

        addRenderableWidget(finishButton);

        addRenderableWidget(
                Button.builder(
                                Component.literal("Go Back and Add More Ores")
                                        .withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD),
                                button -> minecraft.setScreen(previousScreen)
                        )
                        .bounds(buttonX, backButtonY, buttonWidth, buttonHeight)
                        .build()
        );
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // super draws the background and the widgets, and the text after them, so the text stays
        // on top.
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        // The count is read again on every frame, so the text follows the current set rather than
        // a value captured at init.
        int newlyDetectedOreCount = SmartOreManager.getNewlyDetectedOreIds().size();
        boolean compactLayout = height < 360;
        // The very compact check must come first, because any height under 240 is also under 360.
        // For example, 200 is very compact, 300 is compact and 400 is normal.
        boolean veryCompactLayout = height < 240;

        if (veryCompactLayout) {
            renderVeryCompactText(guiGraphics, newlyDetectedOreCount);
        } else if (compactLayout) {
            renderCompactText(guiGraphics, newlyDetectedOreCount);
        } else {
            renderNormalText(guiGraphics, newlyDetectedOreCount);
        }
    }

    /**
     * These y positions are fixed from the top, 30 to 154. The warning takes the next slot at 176,
     * above buttons anchored to the bottom.
     */
    private void renderNormalText(GuiGraphics guiGraphics, int newlyDetectedOreCount) {
        guiGraphics.drawCenteredString(
                font,
                title,
                width / 2,
                30,
                0xFFFFFF
        );

        guiGraphics.drawCenteredString(
                font,
                getOreCountText(newlyDetectedOreCount),
                width / 2,
                64,
                0xFFFF55
        );

        guiGraphics.drawCenteredString(
                font,
                Component.literal("Finish only after adding the ores everywhere you want."),
                width / 2,
                88,
                0xFFFFFF
        );

        guiGraphics.drawCenteredString(
                font,
                Component.literal("After finishing, these ores will no longer appear as new."),
                width / 2,
                110,
                0x55FFFF
        );

        guiGraphics.drawCenteredString(
                font,
                Component.literal("You can still find and mine the ores already added to your world."),
                width / 2,
                132,
                0x55FF55
        );

        guiGraphics.drawCenteredString(
                font,
                Component.literal("Choose Go Back if you still need to check more areas."),
                width / 2,
                154,
                0xFFAAAA
        );

        renderEmptyOreWarning(guiGraphics, newlyDetectedOreCount, 176);
    }

    /**
     * Shorter wording and a 20-pixel line step fit heights from 240 up to 359. The warning follows
     * the last line at 124.
     */
    private void renderCompactText(GuiGraphics guiGraphics, int newlyDetectedOreCount) {
        guiGraphics.drawCenteredString(
                font,
                title,
                width / 2,
                18,
                0xFFFFFF
        );

        guiGraphics.drawCenteredString(
                font,
                getOreCountText(newlyDetectedOreCount),
                width / 2,
                42,
                0xFFFF55
        );

        guiGraphics.drawCenteredString(
                font,
                Component.literal("Finish only when every wanted area is done."),
                width / 2,
                64,
                0xFFFFFF
        );

        guiGraphics.drawCenteredString(
                font,
                Component.literal("These ores will no longer appear as new."),
                width / 2,
                84,
                0x55FFFF
        );

        guiGraphics.drawCenteredString(
                font,
                Component.literal("Go back if you still need to add more ores."),
                width / 2,
                104,
                0xFFAAAA
        );

        renderEmptyOreWarning(guiGraphics, newlyDetectedOreCount, 124);
    }

    /**
     * This layout is for heights under 240: four lines on an 18-pixel step, with the warning at
     * 84.
     */
    private void renderVeryCompactText(
            GuiGraphics guiGraphics,
            int newlyDetectedOreCount
    ) {
        guiGraphics.drawCenteredString(
                font,
                title,
                width / 2,
                12,
                0xFFFFFF
        );

        guiGraphics.drawCenteredString(
                font,
                getOreCountText(newlyDetectedOreCount),
                width / 2,
                30,
                0xFFFF55
        );

        guiGraphics.drawCenteredString(
                font,
                Component.literal("Finish only when all wanted areas are done."),
                width / 2,
                48,
                0xFFFFFF
        );

        guiGraphics.drawCenteredString(
                font,
                Component.literal("Go back to add ores somewhere else."),
                width / 2,
                66,
                0x55FFFF
        );

        renderEmptyOreWarning(guiGraphics, newlyDetectedOreCount, 84);
    }

    /**
     * Only a count of exactly 1 uses the singular, so zero reads "You are finishing 0 new ore
     * blocks."
     */
    private Component getOreCountText(int newlyDetectedOreCount) {
        String oreWord = newlyDetectedOreCount == 1
                ? "new ore block"
                : "new ore blocks";

        return Component.literal(
                "You are finishing " + newlyDetectedOreCount + " " + oreWord + "."
        );
    }

    private void renderEmptyOreWarning(
            GuiGraphics guiGraphics,
            int newlyDetectedOreCount,
            int textY
    ) {
        // The warning is drawn only when the count is zero or less.
        if (newlyDetectedOreCount > 0) {
            return;
        }

        guiGraphics.drawCenteredString(
                font,
                Component.literal("There are no new ores waiting to be finished."),
                width / 2,
                textY,
                0xFF5555
        );
    }

    @Override
    public void onClose() {
        // Escape goes back like the back button and never marks anything.
        minecraft.setScreen(previousScreen);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning true pauses a singleplayer game while this screen is open.
        return true;
    }
}
