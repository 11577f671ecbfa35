/*
 * Review screen for adding newly detected ores to existing chunks within the chosen radius. It
 * shows the area and chunk count, plus three buttons: add ores, done, and back. "Done" opens
 * MarkNewOresHandledConfirmationScreen with this screen as its previous screen. The add action
 * closes the screen and queues work on the integrated server thread. There the ServerPlayer is
 * found by UUID and NewOreGenerationHandler.beginGeneration is called. Then a fresh copy of this
 * screen is queued back on the client thread, with or without the finished message. Text layouts
 * are chosen by height, with the same 360 and 240 thresholds as the other confirmation screen.
 */
package com.pelnebex.smartoremanager;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Lets the player review the chosen area before newly detected ores are added to existing chunks.
 */
public final class NewOreGenerationConfirmationScreen extends Screen {

    private final Screen previousScreen;
    private final NewOreGenerationRadius selectedRadius;
    /**
     * This flag is true only on the copy created after beginGeneration returns. It adds a line
     * that points the player to chat.
     */
    private final boolean showFinishedMessage;

    public NewOreGenerationConfirmationScreen(
            Screen previousScreen,
            NewOreGenerationRadius selectedRadius
    ) {
        // Screens opened from outside never show the finished message.
        this(previousScreen, selectedRadius, false);
    }

    /**
     * The constructor is private, so only runGenerationAction can create a screen that carries the
     * finished message.
     */
    private NewOreGenerationConfirmationScreen(
            Screen previousScreen,
            NewOreGenerationRadius selectedRadius,
            boolean showFinishedMessage
    ) {
        super(Component.literal("Review Before Adding New Ores"));

        this.previousScreen = previousScreen;
        this.selectedRadius = selectedRadius;
        this.showFinishedMessage = showFinishedMessage;
    }

    @Override
    protected void init() {
        int buttonWidth = Math.min(240, width - 40);
        int buttonHeight = 20;
        int buttonX = (width - buttonWidth) / 2;
        boolean compactLayout = height < 360;
        int buttonSpacing = compactLayout ? 24 : 28;
        // There are three stacked rows from the bottom. At a height of 400, spacing is 28: Back at
        // 370, Done at 342, Add at 314.
        int backButtonY = height - 30;
        int finishedButtonY = backButtonY - buttonSpacing;
        int addOresButtonY = finishedButtonY - buttonSpacing;

        // The label uses the singular only for exactly one chunk: 1 gives "Chunk" and 9 gives
        // "Chunks".
        int chunkCount = selectedRadius.getTotalChunkCount();

        addRenderableWidget(
                Button.builder(
                                Component.literal(
                                                "1. Add Ores to "
                                                        + chunkCount
                                                        + " Chunk"
                                                        + (chunkCount == 1 ? "" : "s")
                                        )
                                        .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD),
                                button -> runGenerationAction()
                        )
                        .bounds(buttonX, addOresButtonY, buttonWidth, buttonHeight)
                        .build()
        );

        addRenderableWidget(
                Button.builder(
                                Component.literal("2. I Am Done Adding Ores")
                                        .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD),
                                button -> minecraft.setScreen(
                                        new MarkNewOresHandledConfirmationScreen(this)
                                )
                        )
                        .bounds(buttonX, finishedButtonY, buttonWidth, buttonHeight)
                        .build()
        );

        addRenderableWidget(
                Button.builder(
                                Component.literal("Back"),
                                button -> minecraft.setScreen(previousScreen)
                        )
                        .bounds(buttonX, backButtonY, buttonWidth, buttonHeight)
                        .build()
        );
    }

    private void runGenerationAction() {
        // A local copy lets the lambdas capture the client. The click does nothing when there is
        // no client or no player.
        Minecraft minecraft = this.minecraft;

        if (minecraft == null || minecraft.player == null) {
            return;
        }

        // No integrated server means no local world to change, so the player gets a chat message
        // and the screen stays open.
        IntegratedServer singleplayerServer = minecraft.getSingleplayerServer();

        if (singleplayerServer == null) {
            minecraft.player.displayClientMessage(
                    Component.literal("Load a singleplayer world before adding ores."),
                    false
            );

            return;
        }

        // Only the UUID goes to the server thread, which looks up its own ServerPlayer instead of
        // using the client player object.
        UUID playerId = minecraft.player.getUUID();
        // The screen is closed while the server works. It is reopened afterwards by one of the
        // queued tasks below.
        minecraft.setScreen(null);

        // execute queues the lambda on the server thread, so player lookup and generation never
        // run on the render thread.
        singleplayerServer.execute(() -> {
            ServerPlayer serverPlayer = singleplayerServer.getPlayerList().getPlayer(playerId);

            // If the player is missing, the screen is reopened without the finished message so the
            // player can try again.
            if (serverPlayer == null) {
                SmartOreManager.LOGGER.warn(
                        "Could not find the server player for confirmed newly added ore generation."
                );

                // The screen change is sent back through minecraft.execute, so it happens on the
                // client thread and not on the server thread.
                minecraft.execute(() ->
                        minecraft.setScreen(
                                new NewOreGenerationConfirmationScreen(
                                        previousScreen,
                                        selectedRadius
                                )
                        )
                );

                return;
            }

            NewOreGenerationHandler.beginGeneration(serverPlayer, selectedRadius);

            // This copy is reopened with showFinishedMessage set to true after beginGeneration has
            // returned.
            minecraft.execute(() ->
                    minecraft.setScreen(
                            new NewOreGenerationConfirmationScreen(
                                    previousScreen,
                                    selectedRadius,
                                    true
                            )
                    )
            );
        });
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        boolean compactLayout = height < 360;
        boolean veryCompactLayout = height < 240;

        if (veryCompactLayout) {
            renderVeryCompactText(guiGraphics);
        } else if (compactLayout) {
            renderCompactText(guiGraphics);
        } else {
            renderNormalText(guiGraphics);
        }
    }

    /**
     * The y positions run from 30 to 168, and the finished message takes the next slot at 188.
     */
    private void renderNormalText(GuiGraphics guiGraphics) {
        guiGraphics.drawCenteredString(
                font,
                title,
                width / 2,
                30,
                0xFFFFFF
        );

        guiGraphics.drawCenteredString(
                font,
                getAreaChosenText(),
                width / 2,
                62,
                0xFFFF55
        );

        guiGraphics.drawCenteredString(
                font,
                getChunkCountText(),
                width / 2,
                84,
                0x55FFFF
        );

        guiGraphics.drawCenteredString(
                font,
                Component.literal("Button 1 adds the new ores to nearby old chunks."),
                width / 2,
                108,
                0xFFFFFF
        );

        guiGraphics.drawCenteredString(
                font,
                Component.literal("Chunks already checked will be skipped."),
                width / 2,
                128,
                0x55FF55
        );

        guiGraphics.drawCenteredString(
                font,
                Component.literal("Use Button 2 only after checking every area you want."),
                width / 2,
                148,
                0xFFFF55
        );

        guiGraphics.drawCenteredString(
                font,
                Component.literal("Make a backup before changing an important world."),
                width / 2,
                168,
                0xFFAAAA
        );

        drawFinishedMessage(guiGraphics, 188);
    }

    /**
     * This layout uses shorter lines on an 18-pixel step for heights from 240 up to 359, with the
     * finished message at 154.
     */
    private void renderCompactText(GuiGraphics guiGraphics) {
        guiGraphics.drawCenteredString(
                font,
                title,
                width / 2,
                18,
                0xFFFFFF
        );

        guiGraphics.drawCenteredString(
                font,
                getAreaChosenText(),
                width / 2,
                42,
                0xFFFF55
        );

        guiGraphics.drawCenteredString(
                font,
                getChunkCountText(),
                width / 2,
                60,
                0x55FFFF
        );

        guiGraphics.drawCenteredString(
                font,
                Component.literal("Button 1 adds the ores."),
                width / 2,
                82,
                0xFFFFFF
        );

        guiGraphics.drawCenteredString(
                font,
                Component.literal("Checked chunks will be skipped."),
                width / 2,
                100,
                0x55FF55
        );

        guiGraphics.drawCenteredString(
                font,
                Component.literal("Use Button 2 only when you are finished."),
                width / 2,
                118,
                0xFFFF55
        );

        guiGraphics.drawCenteredString(
                font,
                Component.literal("Back up important worlds first."),
                width / 2,
                136,
                0xFFAAAA
        );

        drawFinishedMessage(guiGraphics, 154);
    }

    /**
     * For heights under 240, both button hints are merged into one line. The finished message
     * follows at 102.
     */
    private void renderVeryCompactText(GuiGraphics guiGraphics) {
        guiGraphics.drawCenteredString(
                font,
                title,
                width / 2,
                12,
                0xFFFFFF
        );

        guiGraphics.drawCenteredString(
                font,
                getAreaChosenText(),
                width / 2,
                30,
                0xFFFF55
        );

        guiGraphics.drawCenteredString(
                font,
                getChunkCountText(),
                width / 2,
                48,
                0x55FFFF
        );

        guiGraphics.drawCenteredString(
                font,
                Component.literal("Button 1 adds ores. Button 2 finishes."),
                width / 2,
                66,
                0xFFFFFF
        );

        guiGraphics.drawCenteredString(
                font,
                Component.literal("Back up important worlds first."),
                width / 2,
                84,
                0xFFAAAA
        );

        drawFinishedMessage(guiGraphics, 102);
    }

    /**
     * Each layout passes in the y slot just after its own last line.
     */
    private void drawFinishedMessage(GuiGraphics guiGraphics, int y) {
        if (!showFinishedMessage) {
            return;
        }

        guiGraphics.drawCenteredString(
                font,
                Component.literal("Ore check finished. See the result in chat."),
                width / 2,
                y,
                0x55FF55
        );
    }

    private Component getAreaChosenText() {
        return Component.literal(
                "Area chosen: " + selectedRadius.getDisplayName()
        );
    }

    /**
     * This uses the same getTotalChunkCount value as the label on button 1, so the two numbers
     * agree.
     */
    private Component getChunkCountText() {
        int chunkCount = selectedRadius.getTotalChunkCount();

        return Component.literal(
                "Chunks to check: " + chunkCount
        );
    }

    @Override
    public void onClose() {
        // Escape returns to the previous screen without starting generation.
        minecraft.setScreen(previousScreen);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning true pauses a singleplayer game while this screen is open.
        return true;
    }
}
