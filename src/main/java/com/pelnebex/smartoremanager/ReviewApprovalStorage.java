/*
 * Records approval of the installed mod list by storing its fingerprint string in a config file,
 * and later checks whether a given fingerprint matches the stored one. Any new fingerprint makes
 * the check fail until saveApproval stores it.
 */
package com.pelnebex.smartoremanager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class ReviewApprovalStorage {

    private static final String FILE_NAME = "approved-mod-list-fingerprint.txt";

    private ReviewApprovalStorage() {
    }

    public static boolean isCurrentModListApproved(
            Path configFolder,
            String currentFingerprint
    ) {
        Path approvalFile = configFolder.resolve(FILE_NAME);

        if (!Files.exists(approvalFile)) {
            return false;
        }

        try {
            String approvedFingerprint = Files.readString(
                    approvalFile,
                    StandardCharsets.UTF_8
            ).strip();

            // A blank file never counts as approval; otherwise the match is exact and
            // case-sensitive. strip removes the line separator that saveApproval appends.
            return !approvedFingerprint.isBlank()
                    && approvedFingerprint.equals(currentFingerprint);

        } catch (IOException exception) {
            SmartOreManager.LOGGER.error(
                    "Could not read the ore-review approval file.",
                    exception
            );

            // An unreadable file is treated as not approved.
            return false;
        }
    }

    public static void saveApproval(
            Path configFolder,
            String currentFingerprint
    ) {
        Path approvalFile = configFolder.resolve(FILE_NAME);

        try {
            Files.createDirectories(configFolder);

            // writeString replaces any earlier fingerprint, so only the latest approval is kept.
            Files.writeString(
                    approvalFile,
                    currentFingerprint + System.lineSeparator(),
                    StandardCharsets.UTF_8
            );

            SmartOreManager.LOGGER.info(
                    "Saved approval for the current installed mod list."
            );

        } catch (IOException exception) {
            SmartOreManager.LOGGER.error(
                    "Could not save the ore-review approval.",
                    exception
            );
        }
    }
}
