/*
 * Adds a gear button that opens SmartOreManagerInfoScreen beside the title screen menu and the
 * pause menu, on the client side only. Each time one of those screens finishes initializing, the
 * button is placed relative to the screen size and given the current review state and a tooltip.
 */
package com.pelnebex.smartoremanager;

import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

@EventBusSubscriber(modid = SmartOreManager.MOD_ID, value = Dist.CLIENT)
public final class SmartOreManagerClient {
    private SmartOreManagerClient() {
    }

    @SubscribeEvent
    public static void onScreenInitialized(ScreenEvent.Init.Post event) {
        // The return keeps the two screen types apart, so each init adds at most one button.
        if (event.getScreen() instanceof TitleScreen titleScreen) {
            addTitleScreenButton(event, titleScreen);
            return;
        }

        if (event.getScreen() instanceof PauseScreen pauseScreen) {
            addPauseScreenButton(event, pauseScreen);
        }
    }

    private static void addTitleScreenButton(
            ScreenEvent.Init.Post event,
            TitleScreen titleScreen
    ) {
        boolean reviewRequired = SmartOreManager.getReviewRequirement().reviewRequired();

        int buttonSize = 64;
        // The button sits to the left of the centered menu column; for example a width of 427
        // gives a left edge of 113 and an x of 39, and a height of 240 gives a y of 96.
        int menuLeftEdge = (titleScreen.width / 2) - 100;
        int buttonX = menuLeftEdge - buttonSize - 10;
        int singleplayerButtonY = (titleScreen.height / 4) + 48;
        int buttonY = singleplayerButtonY - 12;

        GearStatusButton gearButton = new GearStatusButton(
                buttonX,
                buttonY,
                buttonSize,
                reviewRequired,
                button -> titleScreen.getMinecraft().setScreen(new SmartOreManagerInfoScreen())
        );

        // On the title screen the tooltip reflects whether a review is required.
        String tooltipText = reviewRequired
                ? "Smart Ore Manager: Review Required"
                : "Smart Ore Manager: No Review Needed";

        gearButton.setTooltip(Tooltip.create(Component.literal(tooltipText)));
        event.addListener(gearButton);

        SmartOreManager.LOGGER.info("Added Smart Ore Manager gear button beside the main menu.");
    }

    private static void addPauseScreenButton(
            ScreenEvent.Init.Post event,
            PauseScreen pauseScreen
    ) {
        boolean reviewRequired = SmartOreManager.getReviewRequirement().reviewRequired();

        int buttonSize = 40;
        // Smaller button with its own offsets; for example a width of 427 gives a left edge of 111
        // and an x of 63, and a height of 240 gives a y of 80.
        int menuLeftEdge = (pauseScreen.width / 2) - 102;
        int buttonX = menuLeftEdge - buttonSize - 8;
        int buttonY = (pauseScreen.height / 4) + 20;

        GearStatusButton gearButton = new GearStatusButton(
                buttonX,
                buttonY,
                buttonSize,
                reviewRequired,
                button -> pauseScreen.getMinecraft().setScreen(new SmartOreManagerInfoScreen())
        );

        // Unlike the title screen, this tooltip reflects newly detected ores, while the button
        // itself still receives the review flag.
        String tooltipText = SmartOreManager.getNewlyDetectedOreIds().isEmpty()
                ? "Smart Ore Manager"
                : "Smart Ore Manager: Newly Added Ores Detected";

        gearButton.setTooltip(Tooltip.create(Component.literal(tooltipText)));
        event.addListener(gearButton);

        SmartOreManager.LOGGER.info("Added Smart Ore Manager gear button beside the pause menu.");
    }
}
