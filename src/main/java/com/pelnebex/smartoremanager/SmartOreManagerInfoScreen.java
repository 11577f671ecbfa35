/*
 * Shows the current review status and world-generation restart status, and offers buttons to open
 * the ore review screen and the new-ore screen. Both the button layout and the status text change
 * with screen height: below 360 is compact and below 240 is very compact. The text is drawn in
 * render from live SmartOreManager state, so changes made on the screens opened from here appear
 * on return.
 */
package com.pelnebex.smartoremanager;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class SmartOreManagerInfoScreen extends Screen {

    public SmartOreManagerInfoScreen() {
        super(Component.literal("Smart Ore Manager"));
    }

    @Override
    protected void init() {
        // The buttons are stacked upward from the bottom edge; for example a height of 300 is
        // compact with a spacing of 24, which puts Close at 270, the new-ore button at 246 and
        // review at 222, and a width of 200 gives a button width of 160 at x 20.
        int buttonWidth = Math.min(240, width - 40);
        int buttonHeight = 20;
        int buttonX = (width - buttonWidth) / 2;

        boolean compactLayout = height < 360;
        int buttonSpacing = compactLayout ? 24 : 28;

        int closeButtonY = height - 30;
        int newOreButtonY = closeButtonY - buttonSpacing;
        int reviewButtonY = newOreButtonY - buttonSpacing;

        addRenderableWidget(Button.builder(
                Component.literal("1. Review Ore Choices")
                        .withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD),
                button -> minecraft.setScreen(new OreReviewScreen())
        ).bounds(buttonX, reviewButtonY, buttonWidth, buttonHeight).build());

        // Read once at init, so the label and enabled state are fixed until the screen is
        // initialized again.
        int newlyDetectedOreCount = SmartOreManager.getNewlyDetectedOreIds().size();

        Button newOreButton = Button.builder(
                Component.literal(
                        newlyDetectedOreCount > 0
                                ? "2. Add New Ores to Old Chunks (" + newlyDetectedOreCount + ")"
                                : "2. No New Ores Need to Be Added"
                ).withStyle(
                        ChatFormatting.GOLD,
                        ChatFormatting.BOLD
                ),
                button -> minecraft.setScreen(new NewOreGenerationScreen(this))
        ).bounds(buttonX, newOreButtonY, buttonWidth, buttonHeight).build();

        // With no new ores the button stays visible but cannot be clicked.
        newOreButton.active = newlyDetectedOreCount > 0;

        addRenderableWidget(newOreButton);

        addRenderableWidget(Button.builder(
                Component.literal("Close"),
                button -> onClose()
        ).bounds(buttonX, closeButtonY, buttonWidth, buttonHeight).build());
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // super draws the background and widgets, then status text is drawn over both.
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        ReviewRequirement reviewRequirement = SmartOreManager.getReviewRequirement();

        // These thresholds must match the compact check in init so the text tier fits the button
        // layout chosen there.
        boolean compactLayout = height < 360;
        boolean veryCompactLayout = height < 240;

        if (veryCompactLayout) {
            renderVeryCompactText(guiGraphics, reviewRequirement);
        } else if (compactLayout) {
            renderCompactText(guiGraphics, reviewRequirement);
        } else {
            renderNormalText(guiGraphics, reviewRequirement);
        }
    }

    private void renderNormalText(
            GuiGraphics guiGraphics,
            ReviewRequirement reviewRequirement
    ) {
        guiGraphics.drawCenteredString(
                font,
                title,
                width / 2,
                25,
                0xFFFFFF
        );

        if (reviewRequirement.reviewRequired()) {
            guiGraphics.drawCenteredString(
                    font,
                    Component.literal("Step 1 is needed: Check your ore choices."),
                    width / 2,
                    55,
                    0xFFFF55
            );

            guiGraphics.drawCenteredString(
                    font,
                    Component.literal("No ores will be turned off until you approve them."),
                    width / 2,
                    75,
                    0xFFAAAA
            );

            guiGraphics.drawCenteredString(
                    font,
                    Component.literal("Reason: " + reviewRequirement.reason()),
                    width / 2,
                    100,
                    0xFF5555
            );
        } else {
            guiGraphics.drawCenteredString(
                    font,
                    Component.literal("Your ore choices are ready."),
                    width / 2,
                    55,
                    0x55FF55
            );

            guiGraphics.drawCenteredString(
                    font,
                    Component.literal("No mod changes were found since your last review."),
                    width / 2,
                    75,
                    0xFFFFFF
            );

            guiGraphics.drawCenteredString(
                    font,
                    Component.literal("You can review your choices again at any time."),
                    width / 2,
                    100,
                    0xFFFF55
            );
        }

        // The restart lines go below the three status lines; each tier passes its own pair of y
        // positions.
        renderRestartStatus(guiGraphics, 122, 140);
    }

    private void renderCompactText(
            GuiGraphics guiGraphics,
            ReviewRequirement reviewRequirement
    ) {
        guiGraphics.drawCenteredString(
                font,
                title,
                width / 2,
                18,
                0xFFFFFF
        );

        if (reviewRequirement.reviewRequired()) {
            guiGraphics.drawCenteredString(
                    font,
                    Component.literal("Step 1 is needed: Check your ore choices."),
                    width / 2,
                    42,
                    0xFFFF55
            );

            guiGraphics.drawCenteredString(
                    font,
                    Component.literal("Nothing is turned off until you approve it."),
                    width / 2,
                    62,
                    0xFFAAAA
            );

            guiGraphics.drawCenteredString(
                    font,
                    Component.literal("Reason: " + reviewRequirement.reason()),
                    width / 2,
                    82,
                    0xFF5555
            );
        } else {
            guiGraphics.drawCenteredString(
                    font,
                    Component.literal("Your ore choices are ready."),
                    width / 2,
                    42,
                    0x55FF55
            );

            guiGraphics.drawCenteredString(
                    font,
                    Component.literal("No new mod changes were found."),
                    width / 2,
                    62,
                    0xFFFFFF
            );

            guiGraphics.drawCenteredString(
                    font,
                    Component.literal("You can review your choices at any time."),
                    width / 2,
                    82,
                    0xFFFF55
            );
        }

        renderRestartStatus(guiGraphics, 104, 122);
    }

    /**
     * Only two status lines and no reason text, leaving room for the buttons on very short
     * screens.
     */
    private void renderVeryCompactText(
            GuiGraphics guiGraphics,
            ReviewRequirement reviewRequirement
    ) {
        guiGraphics.drawCenteredString(
                font,
                title,
                width / 2,
                12,
                0xFFFFFF
        );

        if (reviewRequirement.reviewRequired()) {
            guiGraphics.drawCenteredString(
                    font,
                    Component.literal("Step 1 is needed."),
                    width / 2,
                    30,
                    0xFFFF55
            );

            guiGraphics.drawCenteredString(
                    font,
                    Component.literal("Check and approve your ore choices."),
                    width / 2,
                    48,
                    0xFFAAAA
            );
        } else {
            guiGraphics.drawCenteredString(
                    font,
                    Component.literal("Your ore choices are ready."),
                    width / 2,
                    30,
                    0x55FF55
            );

            guiGraphics.drawCenteredString(
                    font,
                    Component.literal("No new mod changes were found."),
                    width / 2,
                    48,
                    0xFFFFFF
            );
        }

        renderRestartStatus(guiGraphics, 66, 84);
    }

    /**
     * A changed selection takes priority over a pending restart; when neither flag is set nothing
     * is drawn.
     */
    private void renderRestartStatus(
            GuiGraphics guiGraphics,
            int firstLineY,
            int secondLineY
    ) {
        if (SmartOreManager.haveWorldGenerationSelectionsChanged()) {
            guiGraphics.drawCenteredString(
                    font,
                    Component.literal("Your ore choices have changed."),
                    width / 2,
                    firstLineY,
                    0xFFFF55
            );

            guiGraphics.drawCenteredString(
                    font,
                    Component.literal("Load a world once to prepare the new choices."),
                    width / 2,
                    secondLineY,
                    0xFFFFFF
            );
        } else if (SmartOreManager.isWorldGenerationRestartRequired()) {
            guiGraphics.drawCenteredString(
                    font,
                    Component.literal("Your new ore choices are ready."),
                    width / 2,
                    firstLineY,
                    0x55FF55
            );

            guiGraphics.drawCenteredString(
                    font,
                    Component.literal("Restart Minecraft before exploring new chunks."),
                    width / 2,
                    secondLineY,
                    0xFFFF55
            );
        }
    }

    @Override
    public boolean isPauseScreen() {
        return true;
    }
}
