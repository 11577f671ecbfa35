/*
 * Checks the mod scan at launch: the saved fingerprint file, the installed-mod report, and the
 * review reason chosen at each start. Every reasonAfterStart call starts a game in the same
 * folder. Each reason therefore depends on the fingerprint and approval files left by the earlier
 * starts in that test. The last test calls ModListFingerprint directly.
 */
package com.pelnebex.smartoremanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LaunchScanTest {
    @TempDir
    Path gameFolder;

    @Test
    void firstLaunchReportsTheSortedModsAndSavesTheirFingerprint() throws Exception {
        TestGame.start(gameFolder);

        // The expected value is the SHA-256 hex of one "id|version" line per mod, each ending in a
        // newline and sorted by mod id. The default test game has five mods.
        String expectedFingerprint = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest((
                "metalworks|2.1.0\nminecraft|1.21.1\nneoforge|21.1.0\noreworks|1.4.2\nsmartoremanager|1.0.0\n"
        ).getBytes(StandardCharsets.UTF_8)));
        assertEquals(expectedFingerprint, TestGame.read(gameFolder, "mod-list-fingerprint.txt"));

        String report = TestGame.read(gameFolder, "reports/latest-installed-mod-report.txt");
        assertTrue(report.contains("Mod-list fingerprint: " + expectedFingerprint));
        assertTrue(report.contains("Review reason: First launch after installing Smart Ore Manager"));
        assertTrue(report.contains("Minecraft version: 1.21.1"));
        // The report lists one "Mod ID: " line per mod, sorted by id. substring(8) drops that
        // eight-character prefix.
        assertEquals(
                List.of("metalworks", "minecraft", "neoforge", "oreworks", "smartoremanager"),
                report.lines().filter(line -> line.startsWith("Mod ID: ")).map(line -> line.substring(8)).toList()
        );
    }

    @Test
    void reviewRequirementFollowsTheSavedFingerprintAndApproval() throws Exception {
        // An empty extra content means only the default mods. The first start finds no saved
        // fingerprint. The second start finds one but no approval.
        assertEquals("First launch after installing Smart Ore Manager", reasonAfterStart(""));
        assertEquals("Ore review has not been approved yet", reasonAfterStart(""));
        // Adding gemworks changes the fingerprint, so the reason switches to a changed mod list.
        assertEquals("Installed mod list changed", reasonAfterStart("mod gemworks 1.0.0 Gemworks"));

        // Approves the fingerprint that the gemworks start just saved. The trailing newline must
        // not stop the match.
        Files.writeString(
                gameFolder.resolve("config/smartoremanager/approved-mod-list-fingerprint.txt"),
                TestGame.read(gameFolder, "mod-list-fingerprint.txt") + "\n"
        );
        assertEquals("Current installed mod list has been approved", reasonAfterStart("mod gemworks 1.0.0 Gemworks"));
        // A version bump from 1.0.0 to 1.0.1 alone changes the fingerprint, so the approval no
        // longer applies.
        assertEquals("Installed mod list changed", reasonAfterStart("mod gemworks 1.0.1 Gemworks"));
    }

    @Test
    void fingerprintDependsOnIdsAndVersionsButNotOnLoadOrder() {
        DetectedMod first = new DetectedMod("First", "a", "1.0");
        DetectedMod second = new DetectedMod("Second", "b", "2.0");

        // Swapping the list order gives the same value, so the fingerprint does not depend on load
        // order.
        assertEquals(
                ModListFingerprint.createFingerprint(List.of(first, second)),
                ModListFingerprint.createFingerprint(List.of(second, first))
        );
        // Only the version of b differs here, and that is enough to change the fingerprint.
        assertNotEquals(
                ModListFingerprint.createFingerprint(List.of(first, second)),
                ModListFingerprint.createFingerprint(List.of(first, new DetectedMod("Second", "b", "2.1")))
        );
    }

    /**
     * Starts a game with the extra content and returns the text after "Review reason: " in the new
     * report. orElseThrow fails if the report has no such line.
     */
    private String reasonAfterStart(String extraContent) throws Exception {
        TestGame.start(gameFolder, extraContent);
        return TestGame.read(gameFolder, "reports/latest-installed-mod-report.txt").lines()
                .filter(line -> line.startsWith("Review reason: "))
                .findFirst()
                .orElseThrow()
                .substring("Review reason: ".length());
    }
}
