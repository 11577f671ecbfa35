/*
 * Shows the detected ores from SmartOreManager, either one row per ore or one row per material
 * group, filtered by search text, source mod, recommendation and a changed-only toggle. Clicking a
 * row changes the recommendation, and right-clicking a group changes its preferred source mod.
 * init sizes the widgets from the screen height. render rebuilds the filtered lists on every
 * frame, clamps the scroll, and draws the rows inside a scissor with a scroll bar beside them. The
 * mouse handlers share scrollOffset, listTop and the drag state with the scroll bar helpers, so
 * drawing and hit-testing use the same geometry. Closing saves recommendations, preferred sources
 * and approval to the config folder.
 */
package com.pelnebex.smartoremanager;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.loading.FMLPaths;

public final class OreReviewScreen extends Screen {

    /**
     * Rows are 22 pixels tall on a 24-pixel pitch, which leaves a 2-pixel gap. mouseClicked
     * ignores clicks that land in that gap.
     */
    private static final int ROW_HEIGHT = 22;
    private static final int ROW_SPACING = 24;
    /**
     * Not final because init sets it from the screen height. The value given here is the full-size
     * layout position.
     */
    private int listTop = 178;
    /**
     * Reserved below the list for the close button, which init places at height - 30.
     */
    private static final int LIST_BOTTOM_MARGIN = 35;
    private static final int SCROLLBAR_WIDTH = 8;
    private static final int SCROLLBAR_GAP = 4;
    /**
     * Keeps the thumb large enough to grab when the proportional height would be tiny.
     */
    private static final int SCROLLBAR_THUMB_MIN_HEIGHT = 12;

    private EditBox searchBox;
    private Button sourceModButton;
    private Button recommendationButton;
    private Button showChangesButton;
    private Button materialGroupsButton;
    private Button suppressionReviewButton;

    /**
     * Index 0 is always the "All Mods" entry. The filters test for index 0 rather than comparing
     * the string.
     */
    private List<String> sourceModOptions = List.of("All Mods");
    private int selectedSourceModIndex = 0;
    /**
     * Ranges over 0..3: 0 means no filter, then Keep, Check and Turn Off. The two switch methods
     * below map it to a label and to an enum value.
     */
    private int selectedRecommendationIndex = 0;
    /**
     * Measured in pixels, not rows. It is reset to 0 whenever a filter or view changes, so the
     * user never lands past the end of a shorter list.
     */
    private int scrollOffset = 0;
    private boolean showOnlyChanges = false;
    private boolean showMaterialGroups = false;
    private boolean draggingScrollBar = false;
    /**
     * Distance from the thumb's top to the point where the pointer grabbed it, so dragging keeps
     * that point under the pointer.
     */
    private int scrollBarDragOffset = 0;
    /**
     * Set by refreshSuppressionReviewCounts. Read by the review button label and by the status
     * line in render.
     */
    private long decidedReviewCount = 0;
    private long undecidedReviewCount = 0;

    public OreReviewScreen() {
        super(Component.literal("Smart Ore Manager - Ore Review"));
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        // Example at height 300 (compact): search box at y 28, control rows at 52, 76 and 100,
        // list starting at 150. Below 240 every position moves up again.
        boolean compactLayout = this.height < 360;
        boolean veryCompactLayout = this.height < 240;
        // Clamps each column to 90..125 pixels. Width 300 gives (300 - 50) / 2 = 125; width 200
        // gives 75, which is raised to 90.
        int controlWidth = Math.min(125, Math.max(90, (this.width - 50) / 2));
        int controlGap = 10;
        // Two columns separated by controlGap around centerX. Example: with centerX 200 and width
        // 125, the left column starts at 70 and the right at 205.
        int leftControlX = centerX - controlWidth - (controlGap / 2);
        int rightControlX = centerX + (controlGap / 2);
        int searchWidth = Math.min(260, this.width - 40);
        int searchY = veryCompactLayout ? 22 : compactLayout ? 28 : 45;
        int firstControlY = veryCompactLayout ? 46 : compactLayout ? 52 : 75;
        int secondControlY = firstControlY + ROW_SPACING;
        int thirdControlY = secondControlY + ROW_SPACING;
        this.listTop = veryCompactLayout ? 132 : compactLayout ? 150 : 178;

        // Runs before the buttons are built so the review button label starts with current counts
        // read from the saved decisions.
        refreshSuppressionReviewCounts();

        this.sourceModOptions = createSourceModOptions();
        // The selection survives repeated init calls, such as on a window resize. If the mod list
        // has shrunk, it falls back to "All Mods" to keep get() in range.
        if (this.selectedSourceModIndex >= this.sourceModOptions.size()) {
            this.selectedSourceModIndex = 0;
        }

        this.searchBox = new EditBox(
            this.font,
            centerX - searchWidth / 2,
            searchY,
            searchWidth,
            20,
            Component.literal("Search ores")
        );
        this.searchBox.setHint(Component.literal("Search for an ore or mod"));
        // Any edit to the search text resets the scroll, because the filtered list may now be much
        // shorter.
        this.searchBox.setResponder(searchText -> this.scrollOffset = 0);
        this.addRenderableWidget(this.searchBox);

        this.sourceModButton = Button
            .builder(this.getSourceModButtonText(), button -> this.cycleSourceMod())
            .bounds(leftControlX, firstControlY, controlWidth, 20)
            .build();
        this.sourceModButton.setTooltip(Tooltip.create(Component.literal("Show ores from one mod, or show ores from every mod.")));
        this.addRenderableWidget(this.sourceModButton);

        this.recommendationButton = Button
            .builder(this.getRecommendationButtonText(), button -> this.cycleRecommendationFilter())
            .bounds(rightControlX, firstControlY, controlWidth, 20)
            .build();
        this.recommendationButton.setTooltip(Tooltip.create(Component.literal("Show ores marked Keep, Check, or Turn Off.")));
        this.addRenderableWidget(this.recommendationButton);

        this.showChangesButton = Button
            .builder(this.getShowChangesButtonText(), button -> this.toggleShowOnlyChanges())
            .bounds(leftControlX, secondControlY, controlWidth, 20)
            .build();
        this.showChangesButton.setTooltip(Tooltip.create(Component.literal("Show every ore, or only the choices you changed.")));
        this.addRenderableWidget(this.showChangesButton);

        Button resetButton = Button
            .builder(Component.literal("Undo All Changes"), button -> {
                // Resets every detected ore, not only the ones the current filters show.
                for (DetectedOre detectedOre : SmartOreManager.getDetectedOres()) {
                    detectedOre.resetRecommendation();
                }

                SmartOreManager.markWorldGenerationSelectionsChanged();
                this.scrollOffset = 0;

                SmartOreManager.LOGGER.info("Reset all ore recommendations.");
            })
            .bounds(rightControlX, secondControlY, controlWidth, 20)
            .build();
        resetButton.setTooltip(Tooltip.create(Component.literal("Put every ore choice back the way Smart Ore Manager suggested.")));
        this.addRenderableWidget(resetButton);

        // The label is built from the current view flag, so re-running init keeps the chosen view.
        // The click handler flips the flag and rewrites the same label.
        this.materialGroupsButton = Button
            .builder(Component.literal(this.showMaterialGroups ? "1. View: Ore Groups" : "1. View: Each Ore").withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD), button -> {
                this.showMaterialGroups = !this.showMaterialGroups;
                this.scrollOffset = 0;
                this.materialGroupsButton.setMessage(
                    Component.literal(this.showMaterialGroups ? "1. View: Ore Groups" : "1. View: Each Ore")
                        .withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD)
                );
            })
            .bounds(leftControlX, thirdControlY, controlWidth, 20)
            .build();
        this.materialGroupsButton.setTooltip(Tooltip.create(Component.literal("Choose whether to see each ore block or ores grouped by material.")));
        this.addRenderableWidget(this.materialGroupsButton);

        // The label shows how many review candidates are still undecided. The click handler passes
        // this screen to SuppressionReviewScreen.
        this.suppressionReviewButton = Button
            .builder(
                Component.literal(this.undecidedReviewCount > 0L
                    ? "2. Check Choices: " + this.undecidedReviewCount
                    : "2. Choices Done")
                    .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD),
                button -> this.minecraft.setScreen(new SuppressionReviewScreen(this))
            )
            .bounds(rightControlX, thirdControlY, controlWidth, 20)
            .build();
        this.suppressionReviewButton.setTooltip(Tooltip.create(Component.literal("Check ore choices that Smart Ore Manager cannot safely decide by itself.")));
        this.addRenderableWidget(this.suppressionReviewButton);

        Button closeButton = Button
            .builder(Component.literal("3. Save Choices and Close").withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD), button -> {
                OreRecommendationStorage.saveRecommendations(
                    FMLPaths.CONFIGDIR.get().resolve("smartoremanager"),
                    SmartOreManager.getDetectedOres()
                );
                PreferredSourceStorage.savePreferredSources(
                    FMLPaths.CONFIGDIR.get().resolve("smartoremanager"),
                    SmartOreManager.getOreMaterialGroups()
                );
                ReviewApprovalStorage.saveApproval(
                    FMLPaths.CONFIGDIR.get().resolve("smartoremanager"),
                    SmartOreManager.getModListFingerprint()
                );
                SmartOreManager.markReviewApproved();
                this.onClose();
            })
            .bounds(centerX - Math.min(220, this.width - 40) / 2, this.height - 30, Math.min(220, this.width - 40), 20)
            .build();
        closeButton.setTooltip(Tooltip.create(Component.literal("Save your ore choices and return to the main screen.")));
        this.addRenderableWidget(closeButton);
    }

    /**
     * Collects distinct source mod ids in detection order, then sorts everything after index 0 so
     * "All Mods" stays first. Example: ores from b, a, b give [All Mods, b, a], and sorting the
     * sublist writes through to [All Mods, a, b].
     */
    private List<String> createSourceModOptions() {
        List<String> sourceMods = new ArrayList<>();
        sourceMods.add("All Mods");

        for (DetectedOre detectedOre : SmartOreManager.getDetectedOres()) {
            String sourceModId = detectedOre.sourceModId();

            if (!sourceMods.contains(sourceModId)) {
                sourceMods.add(sourceModId);
            }
        }

        sourceMods.subList(1, sourceMods.size()).sort(Comparator.naturalOrder());

        // Returned as an immutable copy; the filters and the button index into it.
        return List.copyOf(sourceMods);
    }

    private void cycleSourceMod() {
        // Wraps to "All Mods" after the last mod.
        this.selectedSourceModIndex++;

        if (this.selectedSourceModIndex >= this.sourceModOptions.size()) {
            this.selectedSourceModIndex = 0;
        }

        this.scrollOffset = 0;
        this.sourceModButton.setMessage(this.getSourceModButtonText());
    }

    private Component getSourceModButtonText() {
        return Component.literal("Mod: " + this.getSelectedSourceMod());
    }

    private String getSelectedSourceMod() {
        // Fallback for an empty list. Both the field's initial value and createSourceModOptions
        // contain "All Mods".
        if (this.sourceModOptions.isEmpty()) {
            return "All Mods";
        }

        return this.sourceModOptions.get(this.selectedSourceModIndex);
    }

    private void cycleRecommendationFilter() {
        // Cycles All, Keep, Check, Turn Off, then back to All.
        this.selectedRecommendationIndex++;

        if (this.selectedRecommendationIndex > 3) {
            this.selectedRecommendationIndex = 0;
        }

        this.scrollOffset = 0;
        this.recommendationButton.setMessage(this.getRecommendationButtonText());
    }

    private Component getRecommendationButtonText() {
        return Component.literal("Choice: " + this.getSelectedRecommendationName());
    }

    private String getSelectedRecommendationName() {
        return switch (this.selectedRecommendationIndex) {
            case 1 -> "Keep";
            case 2 -> "Check";
            case 3 -> "Turn Off";
            default -> "All";
        };
    }

    /**
     * Returns null for index 0, which getFilteredOres treats as "match any recommendation". The
     * Check label maps to REVIEW and Turn Off maps to DISABLE.
     */
    private OreRecommendation getSelectedRecommendation() {
        return switch (this.selectedRecommendationIndex) {
            case 1 -> OreRecommendation.KEEP;
            case 2 -> OreRecommendation.REVIEW;
            case 3 -> OreRecommendation.DISABLE;
            default -> null;
        };
    }

    private void toggleShowOnlyChanges() {
        this.showOnlyChanges = !this.showOnlyChanges;
        this.scrollOffset = 0;
        this.showChangesButton.setMessage(this.getShowChangesButtonText());
        SmartOreManager.LOGGER.info("Show only changed ores: {}", this.showOnlyChanges);
    }

    private Component getShowChangesButtonText() {
        return Component.literal(this.showOnlyChanges ? "Show: My Changes" : "Show: All Ores");
    }

    /**
     * Reloads the saved decisions from disk on every call. A candidate counts as decided only if
     * its generationSourceId has a saved decision other than UNDECIDED. Example: 5 candidates with
     * 2 decided, 1 saved as UNDECIDED and 2 missing gives decided 2 and undecided 3.
     */
    private void refreshSuppressionReviewCounts() {
        Path configFolder = FMLPaths.CONFIGDIR.get().resolve("smartoremanager");
        Map<String, SuppressionReviewDecision> savedDecisions = SuppressionReviewStorage.loadDecisions(configFolder);
        List<PlannedOreGenerationChange> reviewChanges = SmartOreManager.getSuppressionReviewCandidates();

        this.decidedReviewCount = reviewChanges.stream()
            .filter(plannedChange -> {
                SuppressionReviewDecision decision = savedDecisions.get(plannedChange.generationSourceId());

                return decision != null && decision != SuppressionReviewDecision.UNDECIDED;
            })
            .count();
        this.undecidedReviewCount = reviewChanges.size() - this.decidedReviewCount;
    }

    /**
     * Updates the counts even before init has created the button. The label update is skipped
     * until the button exists.
     */
    public void refreshSuppressionReviewButton() {
        this.refreshSuppressionReviewCounts();

        if (this.suppressionReviewButton == null) {
            return;
        }

        this.suppressionReviewButton.setMessage(
            Component.literal(this.undecidedReviewCount > 0L
                    ? "2. Check Choices: " + this.undecidedReviewCount
                    : "2. Choices Done")
                .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)
        );
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Widgets are drawn first, and the text and list below are drawn over them.
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        boolean compactLayout = this.height < 360;
        boolean veryCompactLayout = this.height < 240;
        guiGraphics.drawCenteredString(
            this.font,
            this.title,
            this.width / 2,
            veryCompactLayout ? 6 : compactLayout ? 10 : 20,
            0xFFFFFF
        );

        // The hint line at y 32 is drawn only in the full layout, because the compact search boxes
        // at y 28 or 22 would overlap it.
        if (!compactLayout) {
            guiGraphics.drawCenteredString(
                this.font,
                Component.literal(this.showMaterialGroups
                    ? "Left-click: Change choice | Right-click: Choose which mod keeps the ore"
                    : "Left-click an ore to change its choice"),
                this.width / 2,
                32,
                0xAAAAAA
            );
        }

        // Both lists are rebuilt every frame. The group list is derived from the filtered ores, so
        // changes made by clicks appear on the next frame.
        List<DetectedOre> filteredOres = this.getFilteredOres();
        List<OreMaterialGroup> filteredMaterialGroups = this.getFilteredMaterialGroups();
        int totalOreCount = SmartOreManager.getDetectedOres().size();
        int totalMaterialGroupCount = SmartOreManager.getOreMaterialGroups().size();

        List<PlannedOreGenerationChange> plannedChanges = SmartOreManager.getPlannedOreGenerationChanges();
        long safeSuppressionCount = plannedChanges.stream()
            .filter(PlannedOreGenerationChange::safeForAutomaticSuppression)
            .count();
        // When no generation sources have been detected, the status line shows a prompt instead of
        // the counts.
        boolean suppressionScanAvailable = !SmartOreManager.getDetectedOreGenerationSources().isEmpty();

        Component suppressionStatusText;
        int suppressionStatusColor;

        if (suppressionScanAvailable) {
            suppressionStatusText = Component.literal(
                "Safe choices: "
                    + safeSuppressionCount
                    + "  |  Finished: "
                    + this.decidedReviewCount
                    + "  |  Still needs checking: "
                    + this.undecidedReviewCount
            );
            // Yellow while any candidate is undecided, green once all are decided.
            suppressionStatusColor = this.undecidedReviewCount > 0L ? 0xFFFF55 : 0x55FF55;
        } else {
            suppressionStatusText = Component.literal("Load a world once to check which ores can be safely turned off.");
            suppressionStatusColor = 0xFFFF55;
        }

        guiGraphics.drawCenteredString(
            this.font,
            suppressionStatusText,
            this.width / 2,
            veryCompactLayout ? 112 : compactLayout ? 126 : 158,
            suppressionStatusColor
        );

        // True if any filter narrows the list. It chooses between "Showing X of Y" and a plain
        // total.
        boolean filtering =
            !this.searchBox.getValue().isBlank()
                || this.selectedSourceModIndex != 0
                || this.selectedRecommendationIndex != 0
                || this.showOnlyChanges;

        String countText;

        if (this.showMaterialGroups) {
            if (filtering) {
                countText = "Showing " + filteredMaterialGroups.size() + " of " + totalMaterialGroupCount + " ore groups";
            } else {
                countText = "Ore groups found: " + totalMaterialGroupCount;
            }
        } else {
            if (filtering) {
                countText = "Showing " + filteredOres.size() + " of " + totalOreCount + " ore blocks";
            } else {
                countText = "Ore blocks found: " + totalOreCount;
            }
        }

        guiGraphics.drawCenteredString(
            this.font,
            Component.literal(countText),
            this.width / 2,
            veryCompactLayout ? 122 : compactLayout ? 138 : 172,
            0x55FF55
        );

        int listWidth = this.getListWidth();
        int listX = this.getListX(listWidth);
        int listBottom = this.getListBottom();
        // Clamped to zero for windows so short that the list bottom is above listTop.
        int listHeight = Math.max(0, listBottom - this.listTop);
        int displayedEntryCount = this.showMaterialGroups ? filteredMaterialGroups.size() : filteredOres.size();
        int maximumScroll = this.getMaximumScroll(displayedEntryCount);

        // The list may have shrunk since the last frame because of a filter or a click, so the
        // offset is pulled back to the new maximum.
        if (this.scrollOffset > maximumScroll) {
            this.scrollOffset = maximumScroll;
        }

        int contentWidth = this.getListContentWidth(listWidth);
        // Keep rows from showing hover state while the pointer is on the scroll bar.
        int entryMouseX = this.isMouseInsideScrollBarArea(mouseX, mouseY)
            ? Integer.MIN_VALUE
            : mouseX;

        // The clip covers only the content width, which excludes the gap and the scroll bar
        // column, and the list's vertical bounds. Rows scrolled partly out of view are cut off.
        guiGraphics.enableScissor(listX, this.listTop, listX + contentWidth, listBottom);

        for (int index = 0; index < displayedEntryCount; index++) {
            // Example: listTop 178, scrollOffset 30 and index 2 give rowY 178 + 48 - 30 = 196.
            int rowY = this.listTop + index * ROW_SPACING - this.scrollOffset;
            int rowBottom = rowY + ROW_HEIGHT;

            // Rows wholly above the visible area are skipped. Once a row starts below the bottom,
            // every later row is lower too, so the loop stops.
            if (rowBottom < this.listTop) {
                continue;
            }

            if (rowY > listBottom) {
                break;
            }

            if (this.showMaterialGroups) {
                // A lightweight entry wrapper is built per visible row on each frame and then
                // discarded.
                OreMaterialGroupListEntry entry = new OreMaterialGroupListEntry(filteredMaterialGroups.get(index));
                entry.render(guiGraphics, this.font, listX, rowY, contentWidth, entryMouseX, mouseY);
            } else {
                OreListEntry entry = new OreListEntry(filteredOres.get(index));
                entry.render(guiGraphics, this.font, listX, rowY, contentWidth, entryMouseX, mouseY);
            }
        }

        guiGraphics.disableScissor();

        // The empty-list message changes wording when the changed-only toggle is on.
        if (displayedEntryCount == 0) {
            guiGraphics.drawCenteredString(
                this.font,
                Component.literal(this.showOnlyChanges
                    ? "No changed ores match these search choices."
                    : "No ores match these search choices."),
                this.width / 2,
                this.listTop + 12,
                0xFFFF55
            );
        }

        // Drawn after disableScissor because the bar sits outside the clipped content width.
        this.drawScrollBar(guiGraphics, displayedEntryCount, listX, this.listTop, listWidth, listHeight);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Scroll bar clicks are handled first and consumed, so they never reach the row or widget
        // handling below.
        if (button == 0 && this.handleScrollBarClick(mouseX, mouseY)) {
            return true;
        }

        if ((button == 0 || button == 1) && this.isMouseInsideOreList(mouseX, mouseY)) {
            // Maps the pointer to a row. Example: mouseY 230, listTop 178 and scrollOffset 30 give
            // 82, which is row 3 at offset 10. Offsets 22 and 23 fall in the gap and pass through
            // to super.
            int positionInList = (int) mouseY - this.listTop + this.scrollOffset;
            int rowIndex = positionInList / ROW_SPACING;
            int positionInsideRow = positionInList % ROW_SPACING;

            if (positionInsideRow < ROW_HEIGHT) {
                if (this.showMaterialGroups) {
                    // Re-filters at click time. This matches the rendered order as long as nothing
                    // changed since the last frame.
                    List<OreMaterialGroup> filteredGroups = this.getFilteredMaterialGroups();

                    if (rowIndex >= 0 && rowIndex < filteredGroups.size()) {
                        OreMaterialGroup clickedGroup = filteredGroups.get(rowIndex);

                        // Right-click changes the preferred source only for groups with more than
                        // one source mod. The click is consumed either way.
                        if (button == 1) {
                            if (clickedGroup.hasMultipleSourceMods()) {
                                clickedGroup.cyclePreferredSourceModId();
                                SmartOreManager.markWorldGenerationSelectionsChanged();

                                SmartOreManager.LOGGER.info(
                                    "Changed preferred source for {} to {}.",
                                    clickedGroup.materialName(),
                                    clickedGroup.hasPreferredSourceMod()
                                        ? clickedGroup.preferredSourceModId()
                                        : "Automatic"
                                );
                            }

                            return true;
                        }

                        // Left-click on a group changes every ore in that group.
                        clickedGroup.cycleRecommendationForAllOres();
                        SmartOreManager.markWorldGenerationSelectionsChanged();

                        SmartOreManager.LOGGER.info(
                            "Changed every ore in material group {}.",
                            clickedGroup.materialName()
                        );

                        return true;
                    }
                } else if (button == 0) {
                    List<DetectedOre> filteredOres = this.getFilteredOres();

                    if (rowIndex >= 0 && rowIndex < filteredOres.size()) {
                        DetectedOre clickedOre = filteredOres.get(rowIndex);
                        clickedOre.cycleRecommendation();
                        SmartOreManager.markWorldGenerationSelectionsChanged();

                        SmartOreManager.LOGGER.info(
                            "Changed {} to recommendation {}.",
                            clickedOre.blockId(),
                            clickedOre.recommendation().getDisplayName()
                        );

                        return true;
                    }
                }
            }
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Excludes the gap and the scroll bar strip, so bar clicks never select a row.
     * isMouseInsideListArea uses the full width for wheel scrolling.
     */
    private boolean isMouseInsideOreList(double mouseX, double mouseY) {
        int listWidth = this.getListWidth();
        int listX = this.getListX(listWidth);
        int listBottom = this.getListBottom();
        int contentWidth = this.getListContentWidth(listWidth);

        return mouseX >= listX
            && mouseX < listX + contentWidth
            && mouseY >= this.listTop
            && mouseY < listBottom;
    }

    /**
     * Applies the filters in order: source mod, recommendation, changed-only, then search. The
     * search is a case-insensitive substring match on display name, block id or mod id, using
     * Locale.ROOT. The null check covers calls made before init. The result keeps detection order
     * and is immutable.
     */
    private List<DetectedOre> getFilteredOres() {
        List<DetectedOre> allOres = SmartOreManager.getDetectedOres();
        String searchText = this.searchBox == null
            ? ""
            : this.searchBox.getValue().strip().toLowerCase(Locale.ROOT);
        String selectedSourceMod = this.getSelectedSourceMod();
        OreRecommendation selectedRecommendation = this.getSelectedRecommendation();
        List<DetectedOre> filteredOres = new ArrayList<>();

        for (DetectedOre detectedOre : allOres) {
            boolean sourceModMatches =
                this.selectedSourceModIndex == 0 || detectedOre.sourceModId().equals(selectedSourceMod);

            if (!sourceModMatches) {
                continue;
            }

            boolean recommendationMatches =
                selectedRecommendation == null || detectedOre.recommendation() == selectedRecommendation;

            if (!recommendationMatches) {
                continue;
            }

            if (this.showOnlyChanges && !detectedOre.hasChanged()) {
                continue;
            }

            if (searchText.isBlank()) {
                filteredOres.add(detectedOre);
                continue;
            }

            String displayName = detectedOre.displayName().toLowerCase(Locale.ROOT);
            String blockId = detectedOre.blockId().toLowerCase(Locale.ROOT);
            String sourceModId = detectedOre.sourceModId().toLowerCase(Locale.ROOT);

            if (displayName.contains(searchText) || blockId.contains(searchText) || sourceModId.contains(searchText)) {
                filteredOres.add(detectedOre);
            }
        }

        return List.copyOf(filteredOres);
    }

    /**
     * A group is kept if at least one of its ores passed getFilteredOres. The match uses
     * List.contains, so it relies on DetectedOre equality and scans the filtered list once per
     * ore.
     */
    private List<OreMaterialGroup> getFilteredMaterialGroups() {
        List<DetectedOre> filteredOres = this.getFilteredOres();
        List<OreMaterialGroup> filteredGroups = new ArrayList<>();

        for (OreMaterialGroup materialGroup : SmartOreManager.getOreMaterialGroups()) {
            boolean containsMatchingOre = materialGroup.ores().stream()
                .anyMatch(filteredOres::contains);

            if (containsMatchingOre) {
                filteredGroups.add(materialGroup);
            }
        }

        return List.copyOf(filteredGroups);
    }

    /**
     * Nothing is drawn when all rows fit. Example: listHeight 200 and 20 entries (480 pixels of
     * content) give a thumb 200 * 200 / 480 = 83 tall. With maximumScroll 280, movement is 117, so
     * scrollOffset 140 puts the thumb 140 * 117 / 280 = 58 pixels down.
     */
    private void drawScrollBar(GuiGraphics guiGraphics, int entryCount, int listX, int listTop, int listWidth, int listHeight) {
        int totalContentHeight = entryCount * ROW_SPACING;

        if (totalContentHeight <= listHeight) {
            return;
        }

        int barX = this.getScrollBarX(listX, listWidth);

        guiGraphics.fill(
            barX,
            listTop,
            barX + SCROLLBAR_WIDTH,
            listTop + listHeight,
            0x66000000
        );

        // Uses the same formulas as getScrollBarThumbHeight and getScrollBarThumbY, so the drawn
        // thumb matches the area handleScrollBarClick tests.
        int thumbHeight = Math.max(SCROLLBAR_THUMB_MIN_HEIGHT, listHeight * listHeight / totalContentHeight);
        int maximumScroll = this.getMaximumScroll(entryCount);
        int availableThumbMovement = listHeight - thumbHeight;
        int thumbY = listTop;

        if (maximumScroll > 0) {
            thumbY += this.scrollOffset * availableThumbMovement / maximumScroll;
        }

        guiGraphics.fill(
            barX,
            thumbY,
            barX + SCROLLBAR_WIDTH,
            thumbY + thumbHeight,
            this.draggingScrollBar ? 0xFFFFFFFF : 0xFFAAAAAA
        );
    }

    /**
     * Any click in the bar strip is consumed, even when there is nothing to scroll. A click on the
     * thumb starts a drag and keeps the grab point. A click on the track jumps the thumb's centre
     * to the pointer and drags from the centre.
     */
    private boolean handleScrollBarClick(double mouseX, double mouseY) {
        if (!this.isMouseInsideScrollBarArea(mouseX, mouseY)) {
            return false;
        }

        int entryCount = this.getDisplayedEntryCount();
        int maximumScroll = this.getMaximumScroll(entryCount);

        if (maximumScroll <= 0) {
            return true;
        }

        int listHeight = Math.max(0, this.getListBottom() - this.listTop);
        int thumbHeight = this.getScrollBarThumbHeight(entryCount, listHeight);
        int thumbY = this.getScrollBarThumbY(entryCount, listHeight, thumbHeight);

        if (mouseY >= thumbY && mouseY < thumbY + thumbHeight) {
            this.draggingScrollBar = true;
            this.scrollBarDragOffset = (int) mouseY - thumbY;

            return true;
        }

        this.setScrollFromThumbPosition((int) mouseY - thumbHeight / 2, entryCount, listHeight, thumbHeight);
        this.draggingScrollBar = true;
        this.scrollBarDragOffset = thumbHeight / 2;

        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Only the drag flag is checked, so dragging continues when the pointer leaves the bar.
        // The pointer minus the grab offset is taken as the requested thumb top.
        if (button == 0 && this.draggingScrollBar) {
            int entryCount = this.getDisplayedEntryCount();
            int listHeight = Math.max(0, this.getListBottom() - this.listTop);
            int thumbHeight = this.getScrollBarThumbHeight(entryCount, listHeight);

            this.setScrollFromThumbPosition((int) mouseY - this.scrollBarDragOffset, entryCount, listHeight, thumbHeight);

            return true;
        }

        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Ends the drag started in handleScrollBarClick. The flag also selects the brighter thumb
        // colour in drawScrollBar.
        if (button == 0 && this.draggingScrollBar) {
            this.draggingScrollBar = false;

            return true;
        }

        return super.mouseReleased(mouseX, mouseY, button);
    }

    /**
     * Inverse of getScrollBarThumbY. Example: listTop 178, movement 117 and maximumScroll 280 with
     * a requested top of 236 give (236 - 178) * 280 / 117 = 138. Clamping the thumb keeps the
     * offset within 0..maximumScroll.
     */
    private void setScrollFromThumbPosition(int requestedThumbY, int entryCount, int listHeight, int thumbHeight) {
        int maximumScroll = this.getMaximumScroll(entryCount);
        int availableThumbMovement = listHeight - thumbHeight;

        // Guards the division below and pins the list to the top when it cannot scroll.
        if (maximumScroll <= 0 || availableThumbMovement <= 0) {
            this.scrollOffset = 0;

            return;
        }

        int clampedThumbY = Math.max(this.listTop, Math.min(requestedThumbY, this.listTop + availableThumbMovement));

        this.scrollOffset = (clampedThumbY - this.listTop) * maximumScroll / availableThumbMovement;
    }

    private boolean isMouseInsideListArea(double mouseX, double mouseY) {
        int listWidth = this.getListWidth();
        int listX = this.getListX(listWidth);

        return mouseX >= listX
            && mouseX < listX + listWidth
            && mouseY >= this.listTop
            && mouseY < this.getListBottom();
    }

    private boolean isMouseInsideScrollBarArea(double mouseX, double mouseY) {
        int listWidth = this.getListWidth();
        int listX = this.getListX(listWidth);
        int scrollBarX = this.getScrollBarX(listX, listWidth);

        return mouseX >= scrollBarX
            && mouseX < scrollBarX + SCROLLBAR_WIDTH
            && mouseY >= this.listTop
            && mouseY < this.getListBottom();
    }

    private int getDisplayedEntryCount() {
        return this.showMaterialGroups
            ? this.getFilteredMaterialGroups().size()
            : this.getFilteredOres().size();
    }

    private int getListContentWidth(int listWidth) {
        return Math.max(0, listWidth - SCROLLBAR_GAP - SCROLLBAR_WIDTH);
    }

    private int getScrollBarX(int listX, int listWidth) {
        return listX + listWidth - SCROLLBAR_WIDTH;
    }

    /**
     * Returns the full list height for zero entries, which avoids a division by zero.
     */
    private int getScrollBarThumbHeight(int entryCount, int listHeight) {
        int totalContentHeight = entryCount * ROW_SPACING;

        if (totalContentHeight <= 0) {
            return listHeight;
        }

        return Math.max(SCROLLBAR_THUMB_MIN_HEIGHT, listHeight * listHeight / totalContentHeight);
    }

    private int getScrollBarThumbY(int entryCount, int listHeight, int thumbHeight) {
        int maximumScroll = this.getMaximumScroll(entryCount);
        int availableThumbMovement = listHeight - thumbHeight;

        // With nothing to scroll, or a thumb that fills the track, the thumb sits at the top and
        // the division is skipped.
        if (maximumScroll <= 0 || availableThumbMovement <= 0) {
            return this.listTop;
        }

        return this.listTop + this.scrollOffset * availableThumbMovement / maximumScroll;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Wheel events outside the full list area, scroll bar included, go to the default
        // handling.
        if (!this.isMouseInsideListArea(mouseX, mouseY)) {
            return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
        }

        // Moves exactly one row per event, whatever the wheel magnitude, because of signum. A
        // positive amount (wheel up) lowers the offset. The result is then clamped to
        // 0..maximumScroll.
        this.scrollOffset -= (int) Math.signum(verticalAmount) * ROW_SPACING;
        this.scrollOffset = Math.max(
            0,
            Math.min(
                this.scrollOffset,
                this.getMaximumScroll(
                    this.showMaterialGroups
                        ? this.getFilteredMaterialGroups().size()
                        : this.getFilteredOres().size()
                )
            )
        );

        return true;
    }

    /**
     * Leaves a 20-pixel margin on each side, capped at 700 wide and never below 40.
     */
    private int getListWidth() {
        return Math.max(40, Math.min(700, this.width - 40));
    }

    private int getListX(int listWidth) {
        return (this.width - listWidth) / 2;
    }

    private int getListBottom() {
        return this.height - LIST_BOTTOM_MARGIN;
    }

    /**
     * Total content height minus the visible height. Example: 20 entries are 480 pixels, so a
     * 200-pixel list gives 280. The last row's 2-pixel gap is included.
     */
    private int getMaximumScroll(int entryCount) {
        int listHeight = Math.max(0, this.getListBottom() - this.listTop);
        int totalContentHeight = entryCount * ROW_SPACING;

        return Math.max(0, totalContentHeight - listHeight);
    }

    @Override
    public boolean isPauseScreen() {
        return true;
    }
}
