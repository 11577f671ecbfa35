/*
 * Shows the planned ore-generation changes that need a decision as a scrollable list of boxes,
 * where clicking a box cycles its decision. init builds the choices once from the candidate list
 * and the saved decisions, and onClose writes them back and returns to the parent screen. The
 * header size and the list top depend on window height, and the list area, scroll offset and
 * scrollbar thumb are all recomputed from those values on each call. Mouse input is split between
 * the scrollbar column, the row boxes and the wheel.
 */
package com.pelnebex.smartoremanager;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Holds the edited choices in memory only; nothing reaches disk until onClose runs.
 */
public final class SuppressionReviewScreen extends Screen {

    /**
     * Each box is drawn 4 px shorter than this, so rows have a gap; render, the click hit test and
     * all scroll math use this same pitch.
     */
    private static final int ROW_HEIGHT = 66;
    /**
     * Leaves room under the list for the back button, which sits at height - 30.
     */
    private static final int LIST_BOTTOM_MARGIN = 45;
    private static final int SCROLLBAR_WIDTH = 8;
    private static final int SCROLLBAR_GAP = 4;
    /**
     * Keeps the thumb large enough to grab when there are many rows.
     */
    private static final int SCROLLBAR_THUMB_MIN_HEIGHT = 12;

    private final Screen parentScreen;

    /**
     * Empty until the first init, which treats emptiness as not loaded yet, so with no candidates
     * each init reloads.
     */
    private List<SuppressionReviewChoice> reviewChoices = List.of();

    /**
     * Pixels scrolled from the top of the content, kept between 0 and getMaximumScroll().
     */
    private int scrollOffset;
    private boolean draggingScrollBar;
    /**
     * Distance from the thumb top to the cursor at the moment of grabbing, so a drag keeps that
     * same point of the thumb under the cursor.
     */
    private int scrollBarDragOffset;

    public SuppressionReviewScreen(Screen parentScreen) {
        super(Component.literal("Step 2: Check Special Ore Choices"));
        this.parentScreen = parentScreen;
    }

    @Override
    protected void init() {
        // The list is built from the saved file the first time init runs; a resize runs init
        // again and keeps the unsaved choices. Candidates are matched by generation source id,
        // and one with no saved entry starts as UNDECIDED.
        if (reviewChoices.isEmpty()) {
            Path configFolder = FMLPaths.CONFIGDIR.get().resolve("smartoremanager");

            Map<String, SuppressionReviewDecision> savedDecisions =
                    SuppressionReviewStorage.loadDecisions(configFolder);

            // Rows keep the order in which the candidates are returned.
            reviewChoices = SmartOreManager.getSuppressionReviewCandidates().stream()
                    .map(plannedChange -> {
                        SuppressionReviewDecision savedDecision = savedDecisions.getOrDefault(
                                plannedChange.generationSourceId(),
                                SuppressionReviewDecision.UNDECIDED
                        );

                        return new SuppressionReviewChoice(plannedChange, savedDecision);
                    })
                    .toList();
        }

        // A resize can shrink the maximum scroll, so the kept offset is pulled back inside it.
        scrollOffset = Math.min(scrollOffset, getMaximumScroll());

        // Capped at 240 px and narrowed on small windows to keep a 20 px margin on each side.
        int buttonWidth = Math.min(240, this.width - 40);

        Button backButton = Button.builder(
                Component.literal("Save Step 2 and Go Back")
                        .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD),
                button -> onClose()
        ).bounds(
                (this.width - buttonWidth) / 2,
                this.height - 30,
                buttonWidth,
                20
        ).build();

        addRenderableWidget(backButton);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Draws the back button before the header and rows are drawn.
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        // These height limits match getListTop, so each header ends above the point where its list
        // starts.
        if (this.height < 240) {
            renderVeryCompactHeader(guiGraphics);
        } else if (this.height < 360) {
            renderCompactHeader(guiGraphics);
        } else {
            renderNormalHeader(guiGraphics);
        }

        int listBottom = getListBottom();

        // The list is at most 720 px wide; the boxes use the width left after the scrollbar and
        // its gap.
        int listWidth = Math.min(720, this.width - 40);
        int listX = (this.width - listWidth) / 2;
        int contentWidth = getListContentWidth(listWidth);

        // Clips rows that are only partly inside the list area at its top or bottom edge.
        guiGraphics.enableScissor(
                listX,
                getListTop(),
                listX + contentWidth,
                listBottom
        );

        for (int index = 0; index < reviewChoices.size(); index++) {
            // With listTop 70 and scrollOffset 100, row 2 starts at 70 + 132 - 100 = 102.
            int rowY = getListTop() + (index * ROW_HEIGHT) - scrollOffset;

            // Rows that end above the list top are skipped but still drawn nowhere.
            if (rowY + ROW_HEIGHT < getListTop()) {
                continue;
            }

            // Row y grows with the index, so once one row starts below the list, every later row
            // does too.
            if (rowY > listBottom) {
                break;
            }

            SuppressionReviewChoice reviewChoice = reviewChoices.get(index);
            PlannedOreGenerationChange change = reviewChoice.plannedChange();

            // The 4 px gap under each box does not count as hovered, matching the click hit test.
            boolean hovered = mouseX >= listX
                    && mouseX < listX + contentWidth
                    && mouseY >= rowY
                    && mouseY < rowY + ROW_HEIGHT - 4;

            int boxColor = hovered
                    ? 0xAA333333
                    : 0x88000000;

            guiGraphics.fill(
                    listX,
                    rowY,
                    listX + contentWidth,
                    rowY + ROW_HEIGHT - 4,
                    boxColor
            );

            guiGraphics.drawString(
                    this.font,
                    Component.literal(change.materialName()),
                    listX + 8,
                    rowY + 7,
                    0xFFFF55
            );

            guiGraphics.drawString(
                    this.font,
                    Component.literal("Keep ore from: " + change.preferredSourceModId()),
                    listX + 8,
                    rowY + 21,
                    0x55FF55
            );

            guiGraphics.drawString(
                    this.font,
                    Component.literal("Other ore from: " + change.disabledSourceModId()),
                    listX + 8,
                    rowY + 35,
                    0xAAAAAA
            );

            // The decision text takes its colour from getDecisionColor.
            guiGraphics.drawString(
                    this.font,
                    Component.literal("Your choice: " + reviewChoice.decision().getDisplayName()),
                    listX + 8,
                    rowY + 49,
                    getDecisionColor(reviewChoice.decision())
            );
        }

        // The scrollbar sits to the right of the clipped content width, so it is drawn after
        // clipping ends.
        guiGraphics.disableScissor();
        drawScrollBar(
                guiGraphics,
                listX,
                listWidth,
                listBottom - getListTop()
        );

        if (reviewChoices.isEmpty()) {
            guiGraphics.drawCenteredString(
                    this.font,
                    Component.literal("No special ore choices need checking."),
                    this.width / 2,
                    getListTop() + 20,
                    0x55FF55
            );
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button scrolls or changes choices; the scrollbar column is tested first.
        if (button == 0 && handleScrollBarClick(mouseX, mouseY)) {
            return true;
        }

        if (button == 0 && isMouseInsideReviewList(mouseX, mouseY)) {
            // Example: mouseY 200, listTop 70 and scrollOffset 30 give 160, so row 2 at 28 px into
            // its box.
            int positionInList = (int) mouseY - getListTop() + scrollOffset;
            int rowIndex = positionInList / ROW_HEIGHT;
            int positionInsideRow = positionInList % ROW_HEIGHT;

            // Clicks in the gap below each box are ignored
            if (positionInsideRow < ROW_HEIGHT - 4 && rowIndex >= 0 && rowIndex < reviewChoices.size()) {
                SuppressionReviewChoice clickedChoice = reviewChoices.get(rowIndex);
                // Changes only the in-memory choice; it is saved when the screen closes.
                clickedChoice.cycleDecision();

                SmartOreManager.LOGGER.info(
                        "Changed suppression review decision for {} to {}.",
                        clickedChoice.plannedChange().generationSourceId(),
                        clickedChoice.decision().getDisplayName()
                );

                return true;
            }
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Uses the content width, so the scrollbar column and its gap never count as a row click.
     */
    private boolean isMouseInsideReviewList(double mouseX, double mouseY) {
        int listWidth = Math.min(720, this.width - 40);
        int listX = (this.width - listWidth) / 2;
        int listBottom = getListBottom();
        int contentWidth = getListContentWidth(listWidth);

        return mouseX >= listX
                && mouseX < listX + contentWidth
                && mouseY >= getListTop()
                && mouseY < listBottom;
    }

    private void renderNormalHeader(GuiGraphics guiGraphics) {
        guiGraphics.drawCenteredString(
                this.font,
                this.title,
                this.width / 2,
                18,
                0xFFFFFF
        );

        guiGraphics.drawCenteredString(
                this.font,
                Component.literal("Click a box to choose what should happen."),
                this.width / 2,
                34,
                0xFFFF55
        );

        guiGraphics.drawCenteredString(
                this.font,
                Component.literal("Keep clicking a box to see every choice."),
                this.width / 2,
                46,
                0xAAAAAA
        );

        guiGraphics.drawCenteredString(
                this.font,
                getChoiceCountText(),
                this.width / 2,
                58,
                0xAAAAAA
        );
    }

    private void renderCompactHeader(GuiGraphics guiGraphics) {
        guiGraphics.drawCenteredString(
                this.font,
                this.title,
                this.width / 2,
                12,
                0xFFFFFF
        );

        guiGraphics.drawCenteredString(
                this.font,
                Component.literal("Click a box to change its choice."),
                this.width / 2,
                28,
                0xFFFF55
        );

        guiGraphics.drawCenteredString(
                this.font,
                getChoiceCountText(),
                this.width / 2,
                42,
                0xAAAAAA
        );
    }

    private void renderVeryCompactHeader(GuiGraphics guiGraphics) {
        guiGraphics.drawCenteredString(
                this.font,
                this.title,
                this.width / 2,
                8,
                0xFFFFFF
        );

        guiGraphics.drawCenteredString(
                this.font,
                getChoiceCountText(),
                this.width / 2,
                22,
                0xAAAAAA
        );
    }

    private Component getChoiceCountText() {
        return Component.literal("Choices to check: " + reviewChoices.size());
    }

    /**
     * Each top leaves room for the header drawn at the same height range in render.
     */
    private int getListTop() {
        if (this.height < 240) {
            return 34;
        }

        if (this.height < 360) {
            return 54;
        }

        return 70;
    }

    private int getListBottom() {
        return this.height - LIST_BOTTOM_MARGIN;
    }

    private int getDecisionColor(SuppressionReviewDecision decision) {
        return switch (decision) {
            case UNDECIDED -> 0xFFFF55;
            case APPROVE_SUPPRESSION -> 0x55FF55;
            case KEEP_GENERATION -> 0x55FFFF;
        };
    }

    /**
     * Nothing is drawn when all rows fit inside the list height.
     */
    private void drawScrollBar(GuiGraphics guiGraphics, int listX, int listWidth, int listHeight) {
        int contentHeight = reviewChoices.size() * ROW_HEIGHT;

        if (contentHeight <= listHeight) {
            return;
        }

        int barX = getScrollBarX(listX, listWidth);

        guiGraphics.fill(
                barX,
                getListTop(),
                barX + SCROLLBAR_WIDTH,
                getListTop() + listHeight,
                0x66000000
        );

        // With 10 rows and height 400, listHeight is 285 and the thumb is 123 px at y 70 +
        // scrollOffset * 162 / 375.
        int thumbHeight = getScrollBarThumbHeight(listHeight);
        int thumbY = getScrollBarThumbY(listHeight, thumbHeight);

        guiGraphics.fill(
                barX,
                thumbY,
                barX + SCROLLBAR_WIDTH,
                thumbY + thumbHeight,
                draggingScrollBar ? 0xFFFFFFFF : 0xFFAAAAAA
        );
    }

    /**
     * Returns true for any left click in the bar column, even when there is nothing to scroll, so
     * that click goes no further.
     */
    private boolean handleScrollBarClick(double mouseX, double mouseY) {
        if (!isMouseInsideScrollBarArea(mouseX, mouseY)) {
            return false;
        }

        int maximumScroll = getMaximumScroll();

        if (maximumScroll <= 0) {
            return true;
        }

        // Clamped at zero so a very short window cannot give a negative height.
        int listHeight = Math.max(0, getListBottom() - getListTop());
        int thumbHeight = getScrollBarThumbHeight(listHeight);
        int thumbY = getScrollBarThumbY(listHeight, thumbHeight);

        // Grabbing the thumb itself keeps the grab point so the thumb does not jump.
        if (mouseY >= thumbY && mouseY < thumbY + thumbHeight) {
            this.draggingScrollBar = true;
            this.scrollBarDragOffset = (int) mouseY - thumbY;
            return true;
        }

        // Clicking the track centres the thumb on the cursor and starts dragging
        setScrollFromThumbPosition((int) mouseY - (thumbHeight / 2), listHeight, thumbHeight);
        this.draggingScrollBar = true;
        this.scrollBarDragOffset = thumbHeight / 2;

        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button == 0 && this.draggingScrollBar) {
            // Same height as getListBottom() - getListTop(), because getListBottom is height minus
            // the margin.
            int listHeight = Math.max(0, this.height - LIST_BOTTOM_MARGIN - getListTop());
            int thumbHeight = getScrollBarThumbHeight(listHeight);

            setScrollFromThumbPosition(
                    (int) mouseY - this.scrollBarDragOffset,
                    listHeight,
                    thumbHeight
            );

            return true;
        }

        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button == 0 && this.draggingScrollBar) {
            this.draggingScrollBar = false;
            return true;
        }

        return super.mouseReleased(mouseX, mouseY, button);
    }

    /**
     * Turns a thumb top position into a scroll offset, the inverse of getScrollBarThumbY.
     */
    private void setScrollFromThumbPosition(int requestedThumbY, int listHeight, int thumbHeight) {
        int maximumScroll = getMaximumScroll();
        int availableThumbMovement = listHeight - thumbHeight;

        if (maximumScroll <= 0 || availableThumbMovement <= 0) {
            this.scrollOffset = 0;
            return;
        }

        // The thumb top is held between listTop and listTop + availableThumbMovement.
        int clampedThumbY = Math.max(
                getListTop(),
                Math.min(requestedThumbY, getListTop() + availableThumbMovement)
        );

        int thumbTravel = clampedThumbY - getListTop();
        // Example: listTop 70, thumb at 151, travel 162 and max scroll 375 give 81 * 375 / 162 =
        // 187, with integer division rounding down.
        this.scrollOffset = (thumbTravel * maximumScroll) / availableThumbMovement;
    }

    /**
     * Uses the full list width, so the wheel also works over the scrollbar.
     */
    private boolean isMouseInsideListArea(double mouseX, double mouseY) {
        int listWidth = Math.min(720, this.width - 40);
        int listX = (this.width - listWidth) / 2;

        return mouseX >= listX
                && mouseX < listX + listWidth
                && mouseY >= getListTop()
                && mouseY < getListBottom();
    }

    private boolean isMouseInsideScrollBarArea(double mouseX, double mouseY) {
        int listWidth = Math.min(720, this.width - 40);
        int listX = (this.width - listWidth) / 2;
        int barX = getScrollBarX(listX, listWidth);

        return mouseX >= barX
                && mouseX < barX + SCROLLBAR_WIDTH
                && mouseY >= getListTop()
                && mouseY < getListBottom();
    }

    private int getListContentWidth(int listWidth) {
        return Math.max(0, listWidth - SCROLLBAR_GAP - SCROLLBAR_WIDTH);
    }

    private int getScrollBarX(int listX, int listWidth) {
        return listX + listWidth - SCROLLBAR_WIDTH;
    }

    /**
     * The thumb is the list height scaled by the visible share of the content: 285 * 285 / 660 =
     * 123 px for 10 rows in a 285 px list.
     */
    private int getScrollBarThumbHeight(int listHeight) {
        int contentHeight = reviewChoices.size() * ROW_HEIGHT;

        // With no rows the thumb would fill the whole track, though drawScrollBar returns before
        // drawing it.
        if (contentHeight <= 0) {
            return listHeight;
        }

        return Math.max(
                SCROLLBAR_THUMB_MIN_HEIGHT,
                (listHeight * listHeight) / contentHeight
        );
    }

    /**
     * Maps the scroll offset linearly onto the thumb travel; both ends of the range line up, so
     * offset 375 puts the thumb at 70 + 162 = 232.
     */
    private int getScrollBarThumbY(int listHeight, int thumbHeight) {
        int maximumScroll = getMaximumScroll();
        int availableThumbMovement = listHeight - thumbHeight;

        if (maximumScroll <= 0 || availableThumbMovement <= 0) {
            return getListTop();
        }

        return getListTop() + ((scrollOffset * availableThumbMovement) / maximumScroll);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (!isMouseInsideListArea(mouseX, mouseY)) {
            return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
        }

        // Moves one row per wheel event whatever the amount; a positive value scrolls up toward
        // the first row.
        scrollOffset -= (int) Math.signum(verticalAmount) * ROW_HEIGHT;
        scrollOffset = Math.max(0, Math.min(scrollOffset, getMaximumScroll()));

        return true;
    }

    /**
     * 10 rows are 660 px of content; in a 285 px list this gives 375 px of scroll, and 0 when
     * everything fits.
     */
    private int getMaximumScroll() {
        int listHeight = Math.max(0, getListBottom() - getListTop());
        int contentHeight = reviewChoices.size() * ROW_HEIGHT;

        return Math.max(0, contentHeight - listHeight);
    }

    @Override
    public void onClose() {
        // Same folder init reads from, so saved decisions are found again next time.
        Path configFolder = FMLPaths.CONFIGDIR.get().resolve("smartoremanager");

        SuppressionReviewStorage.saveDecisions(configFolder, reviewChoices);

        // Lets the parent screen update its button from the saved decisions before it is shown
        // again.
        if (parentScreen instanceof OreReviewScreen oreReviewScreen) {
            oreReviewScreen.refreshSuppressionReviewButton();
        }

        Minecraft.getInstance().setScreen(parentScreen);
    }

    @Override
    public boolean isPauseScreen() {
        return true;
    }
}
