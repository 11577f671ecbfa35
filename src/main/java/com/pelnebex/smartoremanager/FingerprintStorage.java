/*
 * Stores the mod-list fingerprint string in a text file inside the given folder and reads it back.
 * Loading returns the trimmed text, or an empty string when the file is missing or cannot be read,
 * so callers can treat "" as no previous fingerprint. Saving creates the folder if needed,
 * overwrites the file, and logs any failure instead of throwing.
 */
package com.pelnebex.smartoremanager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class FingerprintStorage {
    private static final String FINGERPRINT_FILE_NAME = "mod-list-fingerprint.txt";

    private FingerprintStorage() {
    }

    public static String loadPreviousFingerprint(Path smartOreManagerConfigFolder) {
        Path fingerprintFile = smartOreManagerConfigFolder.resolve(FINGERPRINT_FILE_NAME);

        if (!Files.exists(fingerprintFile)) {
            return "";
        }

        try {
            // Trimming removes a trailing newline or spaces, so an edited file still gives the
            // same fingerprint text.
            return Files.readString(fingerprintFile).trim();
        } catch (IOException exception) {
            SmartOreManager.LOGGER.error(
                    "Smart Ore Manager could not read the saved mod-list fingerprint.",
                    exception
            );

            return "";
        }
    }

    public static void saveFingerprint(Path smartOreManagerConfigFolder, String fingerprint) {
        Path fingerprintFile = smartOreManagerConfigFolder.resolve(FINGERPRINT_FILE_NAME);

        try {
            Files.createDirectories(smartOreManagerConfigFolder);
            Files.writeString(fingerprintFile, fingerprint);

            SmartOreManager.LOGGER.info(
                    "Smart Ore Manager saved the mod-list fingerprint at: {}",
                    fingerprintFile.toAbsolutePath()
            );
        } catch (IOException exception) {
            SmartOreManager.LOGGER.error(
                    "Smart Ore Manager could not save the mod-list fingerprint.",
                    exception
            );
        }
    }
}
