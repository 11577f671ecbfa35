/*
 * Saves and loads suppression review decisions in a properties file inside the given config
 * folder, keyed by generation source id with each decision's enum name as the value. Loading skips
 * values that are not decision names and logs them. It returns an unmodifiable map, which is empty
 * if the file is missing. Saving rewrites the whole file from the given choices.
 */
package com.pelnebex.smartoremanager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public final class SuppressionReviewStorage {

    private static final String FILE_NAME = "suppression-review-decisions.properties";

    private SuppressionReviewStorage() {
    }

    public static Map<String, SuppressionReviewDecision> loadDecisions(Path configFolder) {
        Path storageFile = configFolder.resolve(FILE_NAME);
        Map<String, SuppressionReviewDecision> decisions = new HashMap<>();

        if (!Files.exists(storageFile)) {
            SmartOreManager.LOGGER.info("No saved suppression review decisions were found.");
            // The missing file is not an error, and the caller gets an empty map.
            return Map.copyOf(decisions);
        }

        Properties properties = new Properties();

        try (InputStream inputStream = Files.newInputStream(storageFile)) {
            properties.load(inputStream);

            for (String generationSourceId : properties.stringPropertyNames()) {
                String storedValue = properties.getProperty(generationSourceId);

                try {
                    // valueOf needs the exact constant name; any other text goes to the catch and
                    // is skipped.
                    SuppressionReviewDecision decision = SuppressionReviewDecision.valueOf(storedValue);
                    decisions.put(generationSourceId, decision);
                } catch (IllegalArgumentException exception) {
                    SmartOreManager.LOGGER.warn(
                            "Ignored invalid suppression review decision '{}' for {}.",
                            storedValue,
                            generationSourceId
                    );
                }
            }

            SmartOreManager.LOGGER.info(
                    "Loaded {} suppression review decisions.",
                    decisions.size()
            );
        } catch (IOException exception) {
            // The map keeps whatever entries were read before the error, which is none if reading
            // the file failed.
            SmartOreManager.LOGGER.error(
                    "Failed to load suppression review decisions.",
                    exception
            );
        }

        return Map.copyOf(decisions);
    }

    public static void saveDecisions(Path configFolder, List<SuppressionReviewChoice> reviewChoices) {
        Path storageFile = configFolder.resolve(FILE_NAME);
        Properties properties = new Properties();

        for (SuppressionReviewChoice reviewChoice : reviewChoices) {
            SuppressionReviewDecision decision = reviewChoice.decision();

            // UNDECIDED is never written; the screen gives any id without an entry UNDECIDED
            // anyway.
            if (decision == SuppressionReviewDecision.UNDECIDED) {
                continue;
            }

            String generationSourceId = reviewChoice.plannedChange().generationSourceId();
            // Only ids among the current choices are written, so entries for any other ids are
            // dropped from the file.
            properties.setProperty(generationSourceId, decision.name());
        }

        try {
            // Creates the config folder if it does not exist, so the first save does not fail.
            Files.createDirectories(configFolder);

            try (OutputStream outputStream = Files.newOutputStream(storageFile)) {
                properties.store(outputStream, "Smart Ore Manager suppression review decisions");
            }

            SmartOreManager.LOGGER.info(
                    "Saved {} suppression review decisions.",
                    properties.size()
            );
        } catch (IOException exception) {
            SmartOreManager.LOGGER.error(
                    "Failed to save suppression review decisions.",
                    exception
            );
        }
    }
}
