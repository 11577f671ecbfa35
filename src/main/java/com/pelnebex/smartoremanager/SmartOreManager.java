/*
 * Holds the mod's shared scan results and review state in static fields that other classes read
 * and update through static getters and setters. The constructor registers the biome modifier
 * codec, loads saved suppression targets, scans installed mods and ores, and compares the mod-list
 * fingerprint with the stored one to decide whether an ore review is needed. During common setup
 * the ores are scanned again and compared with a saved baseline of known ore IDs to find newly
 * added ones. The world-generation flags form a two-step cycle: selections changed, then plan
 * prepared and restart required.
 */
package com.pelnebex.smartoremanager;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.MapCodec;

import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.slf4j.Logger;

@Mod(SmartOreManager.MOD_ID)
public final class SmartOreManager {
    public static final String MOD_ID = "smartoremanager";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Registered on the mod event bus in the constructor; the codec registration below only takes
     * effect once that happens.
     */
    private static final DeferredRegister<MapCodec<? extends BiomeModifier>> BIOME_MODIFIER_SERIALIZERS = DeferredRegister
            .create(NeoForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS, MOD_ID);

    public static final Supplier<MapCodec<ActiveOreSuppressionBiomeModifier>> ACTIVE_ORE_SUPPRESSION_BIOME_MODIFIER = BIOME_MODIFIER_SERIALIZERS
            .register("active_ore_suppression", () -> ActiveOreSuppressionBiomeModifier.CODEC);

    /**
     * The scan results start as empty immutable lists, and every setter stores an immutable copy,
     * so callers can never change the stored state through a list they passed in or got back.
     */
    private static List<DetectedMod> detectedMods = List.of();
    private static List<DetectedOre> detectedOres = List.of();
    private static List<DetectedOreGenerationSource> detectedOreGenerationSources = List.of();
    private static List<OreMaterialGroup> oreMaterialGroups = List.of();
    private static List<DetectedOreTag> detectedOreTags = List.of();
    /**
     * Filled only by the common-setup comparison with the known-ore baseline, and emptied again by
     * markNewlyDetectedOresHandled.
     */
    private static Set<String> newlyDetectedOreIds = Set.of();
    private static List<PlannedOreGenerationChange> plannedOreGenerationChanges = List.of();
    private static List<PlannedOreGenerationChange> suppressionReviewCandidates = List.of();

    private static String modListFingerprint = "";
    private static boolean modListChanged = false;
    /**
     * Only the two mark methods change these flags, and each sets one flag and clears the other,
     * so both are never true at once.
     */
    private static boolean worldGenerationSelectionsChanged = false;
    private static boolean worldGenerationRestartRequired = false;

    /**
     * Placeholder until the constructor replaces it with the real mod count and fingerprint.
     */
    private static ScanStatus scanStatus = new ScanStatus(false, 0, "Scan has not started.");
    private static ReviewRequirement reviewRequirement = new ReviewRequirement(false, "No review required");

    public SmartOreManager(IEventBus modEventBus, ModContainer modContainer) {
        BIOME_MODIFIER_SERIALIZERS.register(modEventBus);
        modEventBus.addListener(this::onCommonSetup);

        LOGGER.info("Starting Smart Ore Manager.");

        // Every storage call in this class resolves this same per-mod folder inside the game's
        // config directory.
        Path configFolder = FMLPaths.CONFIGDIR.get().resolve(MOD_ID);
        ActiveOreSuppressionTargets.replaceFromSavedTargets(ActiveOreSuppressionStorage.loadTargets(configFolder));

        Path reportFolder = ReportFolderManager.createReportFolder();

        detectedMods = InstalledModScanner.scanInstalledMods();

        // This first ore scan runs during mod construction; onCommonSetup scans again and replaces
        // these results.
        detectedOres = OreBlockScanner.scanOreBlocks();
        oreMaterialGroups = OreMaterialGroupScanner.createMaterialGroups(detectedOres);
        AutomaticDecisionAnalyzer.analyzeMaterialGroups(oreMaterialGroups);
        OreRecommendationStorage.loadRecommendations(configFolder, detectedOres);
        PreferredSourceStorage.loadPreferredSources(configFolder, oreMaterialGroups);

        modListFingerprint = ModListFingerprint.createFingerprint(detectedMods);

        String previousFingerprint = FingerprintStorage.loadPreviousFingerprint(configFolder);
        // A blank stored fingerprint is treated as the first launch with this mod installed.
        boolean firstLaunch = previousFingerprint.isBlank();
        modListChanged = !modListFingerprint.equals(previousFingerprint);

        scanStatus = new ScanStatus(modListChanged, detectedMods.size(), modListFingerprint);

        // Approval is checked first, so an approved fingerprint clears the review even on first
        // launch or after a change. Otherwise first launch wins over a changed list, and the last
        // branch covers an unchanged list that was never approved.
        boolean currentModListApproved = ReviewApprovalStorage.isCurrentModListApproved(configFolder, modListFingerprint);

        if (currentModListApproved) {
            reviewRequirement = new ReviewRequirement(false, "Current installed mod list has been approved");
        } else if (firstLaunch) {
            reviewRequirement = new ReviewRequirement(true, "First launch after installing Smart Ore Manager");
        } else if (modListChanged) {
            reviewRequirement = new ReviewRequirement(true, "Installed mod list changed");
        } else {
            reviewRequirement = new ReviewRequirement(true, "Ore review has not been approved yet");
        }

        LOGGER.info("Smart Ore Manager found {} installed mods.", detectedMods.size());
        LOGGER.info("Smart Ore Manager found {} possible ore blocks.", detectedOres.size());
        LOGGER.info("Smart Ore Manager created {} ore material groups.", oreMaterialGroups.size());
        LOGGER.info("Ore review required: {}", reviewRequirement.reviewRequired());

        // Saved after the comparison and whatever the review outcome, so the next launch compares
        // against this launch's list and reports a change only once.
        FingerprintStorage.saveFingerprint(configFolder, modListFingerprint);

        InstalledModReportWriter.writeInstalledModReport(
                reportFolder,
                detectedMods,
                modListFingerprint,
                reviewRequirement
        );

    }

    /**
     * enqueueWork defers the rescan to the main thread after parallel setup, when the later scan
     * results are used in place of the constructor's.
     */
    private void onCommonSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(() -> {
            Path configFolder = FMLPaths.CONFIGDIR.get().resolve(MOD_ID);

            List<DetectedOre> completedDetectedOres = OreBlockScanner.scanOreBlocks();
            List<OreMaterialGroup> completedMaterialGroups = OreMaterialGroupScanner.createMaterialGroups(
                    completedDetectedOres
            );

            Set<String> previouslyKnownOreIds = KnownOreStorage.loadKnownOreIds(configFolder);
            Set<String> currentOreIds = new LinkedHashSet<>();

            for (DetectedOre detectedOre : completedDetectedOres) {
                currentOreIds.add(detectedOre.blockId());
            }

            // An empty baseline means none has been saved yet; the current IDs become the baseline
            // and nothing is reported as new.
            if (previouslyKnownOreIds.isEmpty()) {
                setNewlyDetectedOreIds(Set.of());
                KnownOreStorage.saveKnownOreIds(configFolder, completedDetectedOres);

                LOGGER.info(
                        "Created the initial known-ore baseline with {} ore block IDs.",
                        currentOreIds.size()
                );
            } else {
                // Set difference of current minus known, keeping scan order; for example known {a,
                // b} and current {a, b, c} gives {c}. IDs that disappeared are not reported, and
                // the baseline is left unchanged here so the new IDs stay pending until handled.
                Set<String> newlyDetectedIds = new LinkedHashSet<>(currentOreIds);
                newlyDetectedIds.removeAll(previouslyKnownOreIds);

                setNewlyDetectedOreIds(newlyDetectedIds);

                LOGGER.info(
                        "Detected {} ore block IDs that were not present in the saved baseline.",
                        newlyDetectedIds.size()
                );
            }

            // Analysis and saved recommendations are reapplied to the new scan objects before they
            // replace the constructor's results.
            AutomaticDecisionAnalyzer.analyzeMaterialGroups(completedMaterialGroups);
            OreRecommendationStorage.loadRecommendations(configFolder, completedDetectedOres);
            PreferredSourceStorage.loadPreferredSources(configFolder, completedMaterialGroups);

            setDetectedOres(completedDetectedOres);
            setOreMaterialGroups(completedMaterialGroups);

            LOGGER.info(
                    "Post-registration ore scan completed with {} possible ore blocks and {} material groups.",
                    completedDetectedOres.size(),
                    completedMaterialGroups.size()
            );
        });
    }

    public static List<DetectedMod> getDetectedMods() {
        return detectedMods;
    }

    public static List<DetectedOre> getDetectedOres() {
        return detectedOres;
    }

    /**
     * List.copyOf throws NullPointerException on a null list or null elements, and the same holds
     * for the other setters.
     */
    public static void setDetectedOres(List<DetectedOre> ores) {
        detectedOres = List.copyOf(ores);
    }

    public static List<DetectedOreGenerationSource> getDetectedOreGenerationSources() {
        return detectedOreGenerationSources;
    }

    public static void setDetectedOreGenerationSources(List<DetectedOreGenerationSource> detectedSources) {
        detectedOreGenerationSources = List.copyOf(detectedSources);
    }

    public static List<DetectedOreTag> getDetectedOreTags() {
        return detectedOreTags;
    }

    public static void setDetectedOreTags(List<DetectedOreTag> tags) {
        detectedOreTags = List.copyOf(tags);
    }

    public static List<PlannedOreGenerationChange> getPlannedOreGenerationChanges() {
        return plannedOreGenerationChanges;
    }

    public static void setPlannedOreGenerationChanges(List<PlannedOreGenerationChange> plannedChanges) {
        plannedOreGenerationChanges = List.copyOf(plannedChanges);
    }

    public static List<PlannedOreGenerationChange> getSuppressionReviewCandidates() {
        return suppressionReviewCandidates;
    }

    public static void setSuppressionReviewCandidates(List<PlannedOreGenerationChange> reviewCandidates) {
        suppressionReviewCandidates = List.copyOf(reviewCandidates);
    }

    public static List<OreMaterialGroup> getOreMaterialGroups() {
        return oreMaterialGroups;
    }

    public static void setOreMaterialGroups(List<OreMaterialGroup> materialGroups) {
        oreMaterialGroups = List.copyOf(materialGroups);
    }

    public static Set<String> getNewlyDetectedOreIds() {
        return newlyDetectedOreIds;
    }

    /**
     * Set.copyOf does not keep the LinkedHashSet order, so callers should not rely on the
     * iteration order of the returned set.
     */
    public static void setNewlyDetectedOreIds(Set<String> oreIds) {
        newlyDetectedOreIds = Set.copyOf(oreIds);
    }

    public static String getModListFingerprint() {
        return modListFingerprint;
    }

    public static boolean hasModListChanged() {
        return modListChanged;
    }

    public static ScanStatus getScanStatus() {
        return scanStatus;
    }

    public static ReviewRequirement getReviewRequirement() {
        return reviewRequirement;
    }

    /**
     * Changes only the in-memory requirement, using the same reason text as the approved branch in
     * the constructor.
     */
    public static void markReviewApproved() {
        reviewRequirement = new ReviewRequirement(false, "Current installed mod list has been approved");
    }

    public static boolean haveWorldGenerationSelectionsChanged() {
        return worldGenerationSelectionsChanged;
    }

    /**
     * Starts a new change cycle: any earlier restart notice is cleared until a plan is prepared
     * again.
     */
    public static void markWorldGenerationSelectionsChanged() {
        worldGenerationSelectionsChanged = true;
        worldGenerationRestartRequired = false;
    }

    public static boolean isWorldGenerationRestartRequired() {
        return worldGenerationRestartRequired;
    }

    /**
     * Ends the cycle: the selections count as handled and a restart is now required.
     */
    public static void markWorldGenerationPlanPrepared() {
        worldGenerationSelectionsChanged = false;
        worldGenerationRestartRequired = true;
    }

    /**
     * The count is taken before the set is cleared so the log reports how many were handled.
     * Saving the current detected ores makes them the new baseline, so the next comparison starts
     * from this list; for example 1 gives "ID" and 3 gives "IDs".
     */
    public static void markNewlyDetectedOresHandled() {
        int handledOreCount = newlyDetectedOreIds.size();
        Path configFolder = FMLPaths.CONFIGDIR.get().resolve(MOD_ID);

        KnownOreStorage.saveKnownOreIds(configFolder, detectedOres);
        newlyDetectedOreIds = Set.of();

        LOGGER.info(
                "Marked {} newly detected ore block ID{} as handled.",
                handledOreCount,
                handledOreCount == 1 ? "" : "s"
        );
    }
}
