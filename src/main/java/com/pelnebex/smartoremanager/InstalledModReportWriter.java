/*
 * Builds a plain-text report containing the scan time, the game and loader versions, the mod-list
 * fingerprint, the review decision and every detected mod. It writes the report to a fixed file
 * name in the given folder. The whole text is assembled in memory and written in one call, which
 * replaces any previous report. A write failure is logged and not rethrown. This class does not
 * create the folder, so the folder must already exist.
 */
package com.pelnebex.smartoremanager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import net.neoforged.fml.loading.FMLLoader;

public final class InstalledModReportWriter {
    private static final String AUTOMATIC_REPORT_FILE_NAME = "latest-installed-mod-report.txt";
    /**
     * Formats as the full month name, day and four-digit year, then "at", then 12-hour time with
     * seconds and an AM/PM marker; the month name and marker follow the default locale.
     */
    private static final DateTimeFormatter REPORT_DATE_FORMAT =
            DateTimeFormatter.ofPattern("MMMM d, yyyy 'at' h:mm:ss a");

    private InstalledModReportWriter() {
    }

    public static void writeInstalledModReport(
            Path reportFolder,
            List<DetectedMod> detectedMods,
            String modListFingerprint,
            ReviewRequirement reviewRequirement
    ) {
        LocalDateTime scanTime = LocalDateTime.now();
        Path reportFile = reportFolder.resolve(AUTOMATIC_REPORT_FILE_NAME);

        StringBuilder report = new StringBuilder();

        report.append("Smart Ore Manager - Installed Mod Report\n");
        report.append("========================================\n\n");
        report.append("Scan date: ").append(scanTime.format(REPORT_DATE_FORMAT)).append('\n');
        report.append("Minecraft version: ").append(FMLLoader.versionInfo().mcVersion()).append('\n');
        report.append("NeoForge version: ").append(FMLLoader.versionInfo().neoForgeVersion()).append('\n');
        report.append("Mod-list fingerprint: ").append(modListFingerprint).append('\n');
        // The flag and the reason come from the same ReviewRequirement, so the report shows both
        // the decision and why it was made.
        report.append("Review required: ").append(reviewRequirement.reviewRequired()).append('\n');
        report.append("Review reason: ").append(reviewRequirement.reason()).append('\n');
        report.append("Detected mods: ").append(detectedMods.size()).append("\n\n");

        // Mods are written in list order; InstalledModScanner returns them sorted by mod id.
        for (DetectedMod detectedMod : detectedMods) {
            report.append("Mod name: ").append(detectedMod.displayName()).append('\n');
            report.append("Mod ID: ").append(detectedMod.modId()).append('\n');
            report.append("Version: ").append(detectedMod.version()).append("\n\n");
        }

        try {
            Files.writeString(reportFile, report.toString());

            SmartOreManager.LOGGER.info(
                    "Smart Ore Manager updated the installed mod report: {}",
                    reportFile.toAbsolutePath()
            );
        } catch (IOException exception) {
            SmartOreManager.LOGGER.error(
                    "Smart Ore Manager could not write the installed mod report.",
                    exception
            );
        }
    }
}
