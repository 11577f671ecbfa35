/*
 * Saves each detected ore's recommendation to a text file in the config folder and reads it back
 * onto a list of detected ores. The file holds two '#' header lines and then one block_id=CONSTANT
 * line per ore. saveRecommendations writes the enum constant name, which loadRecommendations turns
 * back into a value with valueOf. Loading parses the whole file into a map before changing any
 * ore, and both methods log I/O failures instead of throwing.
 */
package com.pelnebex.smartoremanager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OreRecommendationStorage {

    private static final String FILE_NAME = "ore-recommendations.txt";

    private OreRecommendationStorage() {
    }

    /**
     * Ores without a saved line keep their current recommendation, and saved lines for block ids
     * not in the list are ignored. If the file is missing or cannot be read, no ore is changed.
     */
    public static void loadRecommendations(Path configFolder, List<DetectedOre> detectedOres) {

        Path recommendationFile = configFolder.resolve(FILE_NAME);

        if (!Files.exists(recommendationFile)) {
            SmartOreManager.LOGGER.info("No saved ore recommendations were found.");
            return;
        }

        // If a block id appears on more than one line, the later line replaces the earlier one,
        // since put overwrites the map entry.
        Map<String, OreRecommendation> savedRecommendations = new HashMap<>();

        try {
            List<String> lines = Files.readAllLines(
                    recommendationFile,
                    StandardCharsets.UTF_8
            );

            for (String line : lines) {
                String trimmedLine = line.strip();

                if (trimmedLine.isBlank() || trimmedLine.startsWith("#")) {
                    continue;
                }

                int separatorPosition = trimmedLine.indexOf('=');

                // Skips lines without a key or value. In "minecraft:iron_ore=KEEP" the '=' is at
                // index 18 of 23 characters and passes, while "=KEEP" (index 0) and "iron_ore="
                // (index 8, the last character) are skipped.
                if (separatorPosition <= 0
                        || separatorPosition >= trimmedLine.length() - 1) {
                    continue;
                }

                String blockId = trimmedLine.substring(
                        0,
                        separatorPosition
                ).strip();

                String recommendationName = trimmedLine
                        .substring(separatorPosition + 1)
                        .strip();

                try {
                    // valueOf is case-sensitive and needs the exact constant name, so "keep" or
                    // the display name "Keep" lands in the catch below and is only logged.
                    OreRecommendation recommendation = OreRecommendation.valueOf(
                            recommendationName
                    );

                    savedRecommendations.put(blockId, recommendation);

                } catch (IllegalArgumentException exception) {
                    SmartOreManager.LOGGER.warn(
                            "Ignored unknown saved recommendation '{}' for {}.",
                            recommendationName,
                            blockId
                    );
                }
            }

            int loadedCount = 0;

            // Block ids are matched exactly, with no case folding.
            for (DetectedOre detectedOre : detectedOres) {
                OreRecommendation savedRecommendation = savedRecommendations.get(
                        detectedOre.blockId()
                );

                if (savedRecommendation == null) {
                    continue;
                }

                detectedOre.setRecommendation(savedRecommendation);
                loadedCount++;
            }

            SmartOreManager.LOGGER.info(
                    "Loaded {} saved ore recommendations.",
                    loadedCount
            );

        } catch (IOException exception) {
            SmartOreManager.LOGGER.error(
                    "Could not load saved ore recommendations.",
                    exception
            );
        }
    }

    /**
     * Writes every ore in list order and replaces the whole file, so ores absent from this list
     * lose their saved line.
     */
    public static void saveRecommendations(
            Path configFolder,
            List<DetectedOre> detectedOres
    ) {

        Path recommendationFile = configFolder.resolve(FILE_NAME);

        try {
            // The folder must exist before writeString, which otherwise fails with an IOException.
            Files.createDirectories(configFolder);

            StringBuilder fileContents = new StringBuilder();

            // Header lines start with '#' so the loader skips them.
            fileContents.append("# Smart Ore Manager saved ore choices");
            fileContents.append(System.lineSeparator());

            fileContents.append(
                    "# Format: block_id=KEEP, REVIEW, or DISABLE"
            );
            fileContents.append(System.lineSeparator());

            for (DetectedOre detectedOre : detectedOres) {
                fileContents.append(detectedOre.blockId());
                fileContents.append('=');
                // name() gives the constant rather than the display name, matching what valueOf
                // expects on load.
                fileContents.append(detectedOre.recommendation().name());
                fileContents.append(System.lineSeparator());
            }

            Files.writeString(
                    recommendationFile,
                    fileContents.toString(),
                    StandardCharsets.UTF_8
            );

            SmartOreManager.LOGGER.info(
                    "Saved {} ore recommendations to {}.",
                    detectedOres.size(),
                    recommendationFile
            );

        } catch (IOException exception) {
            SmartOreManager.LOGGER.error(
                    "Could not save ore recommendations.",
                    exception
            );
        }
    }
}
