/*
 * Unit tests for the storage readers and writers, using hand-written files in a temporary folder.
 * They check how comments, blank lines, spacing, missing parts, unknown values, case and repeated
 * keys are handled.
 */
package com.pelnebex.smartoremanager;

import static com.pelnebex.smartoremanager.OreRulesTest.ore;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StorageParsingTest {
    @TempDir
    Path folder;

    @Test
    void savedRecommendationsSkipCommentsMalformedLinesAndUnknownChoices() throws Exception {
        // Spaces around the id and the value are stripped. Lines missing an id or a value are
        // skipped.
        Files.writeString(folder.resolve("ore-recommendations.txt"), """
                # saved choices

                  a:x_ore = DISABLE
                =KEEP
                a:y_ore=
                a:y_ore=keep
                a:z_ore=REVIEW
                a:z_ore=DISABLE
                """);
        List<DetectedOre> ores = List.of(ore("a:x_ore"), ore("a:y_ore"), ore("a:z_ore"));

        OreRecommendationStorage.loadRecommendations(folder, ores);

        // x becomes DISABLE. y ends as KEEP, which is also its default from ore(), so this holds
        // whether the lowercase value is read or skipped. For z the later line wins.
        assertEquals(
                List.of(OreRecommendation.DISABLE, OreRecommendation.KEEP, OreRecommendation.DISABLE),
                ores.stream().map(DetectedOre::recommendation).toList()
        );
    }

    @Test
    void savedPreferredSourcesMatchMaterialsIgnoringCaseAndOnlyTheirOwnMods() throws Exception {
        // The mod in each line must belong to that material's group.
        Files.writeString(folder.resolve("preferred-ore-sources.txt"), """
                # material=mod
                tin=modb
                copper=modz
                iron=
                """);
        List<OreMaterialGroup> groups = OreMaterialGroupScanner.createMaterialGroups(List.of(
                ore("moda:tin_ore"), ore("modb:tin_ore"), ore("moda:copper_ore"), ore("modb:copper_ore")
        ));

        PreferredSourceStorage.loadPreferredSources(folder, groups);

        // Groups are Copper then Tin. tin=modb matches Tin despite the case. modz has no copper
        // ore, so Copper stays empty. iron= names no group.
        assertEquals(List.of("", "modb"), groups.stream().map(OreMaterialGroup::preferredSourceModId).toList());
    }

    @Test
    void savedDecisionsSkipUnknownValuesAndUndecidedChoicesAreNotWritten() throws Exception {
        // In properties files a colon in a key is escaped. The doubled backslash in the text block
        // writes one backslash to the file. MAYBE is not a known decision and is dropped.
        Files.writeString(folder.resolve("suppression-review-decisions.properties"), """
                # decisions
                a\\:nether=APPROVE_SUPPRESSION
                a\\:end=MAYBE
                """);
        assertEquals(
                Map.of("a:nether", SuppressionReviewDecision.APPROVE_SUPPRESSION),
                SuppressionReviewStorage.loadDecisions(folder)
        );

        PlannedOreGenerationChange change = new PlannedOreGenerationChange("Tin", "a", "b", "b:tin_ore", "Placed Feature", "b:ore", false);
        // A choice that has not been made yet is not written, so reading the file back gives an
        // empty map.
        SuppressionReviewStorage.saveDecisions(folder, List.of(new SuppressionReviewChoice(change)));
        assertEquals(Map.of(), SuppressionReviewStorage.loadDecisions(folder));
    }

    @Test
    void idListsSkipCommentsAndBlankLinesAndStripTheRest() throws Exception {
        // The three id-list stores get identical content to show they share one rule: skip blank
        // lines and comments, even indented ones, and strip the rest.
        String lines = "# saved\n\n  a:one  \na:two\n   # indented comment\n";
        Files.writeString(folder.resolve("known-ore-blocks.txt"), lines);
        Files.writeString(folder.resolve("active-ore-suppression-targets.txt"), lines);
        Files.writeString(folder.resolve("processed-new-ore-chunks.txt"), lines);

        assertEquals(Set.of("a:one", "a:two"), KnownOreStorage.loadKnownOreIds(folder));
        assertEquals(Set.of("a:one", "a:two"), ActiveOreSuppressionStorage.loadTargets(folder));
        assertEquals(Set.of("a:one", "a:two"), ProcessedChunkStorage.loadProcessedChunkKeys(folder));
    }

    @Test
    void onlyTheExactNonBlankFingerprintIsApproved() throws Exception {
        // A file holding only whitespace approves nothing, not even an empty fingerprint.
        Files.writeString(folder.resolve("approved-mod-list-fingerprint.txt"), "  \n");
        assertFalse(ReviewApprovalStorage.isCurrentModListApproved(folder, ""));

        ReviewApprovalStorage.saveApproval(folder, "abc");
        assertTrue(ReviewApprovalStorage.isCurrentModListApproved(folder, "abc"));
        // Approval needs an exact match. A longer fingerprint that starts with the saved one is
        // refused.
        assertFalse(ReviewApprovalStorage.isCurrentModListApproved(folder, "abcd"));
    }
}
