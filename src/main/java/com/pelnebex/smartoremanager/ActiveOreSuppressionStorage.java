/*
 * Saves and loads the active ore-suppression target ids as a text file with one id per line, using
 * a fixed file name inside the given config folder. loadTargets strips each line and drops blanks
 * and lines starting with '#'. It keeps first-seen order without duplicates and returns an
 * immutable copy. saveTargets creates the folder if needed and writes the ids in sorted order.
 * Both methods log I/O errors instead of throwing them.
 */
package com.pelnebex.smartoremanager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ActiveOreSuppressionStorage {
    private static final String FILE_NAME =
            "active-ore-suppression-targets.txt";

    private ActiveOreSuppressionStorage() {
    }

    public static Set<String> loadTargets(Path configFolder) {
        Path storageFile = configFolder.resolve(FILE_NAME);
        Set<String> loadedTargets = new LinkedHashSet<>();

        if (!Files.exists(storageFile)) {
            SmartOreManager.LOGGER.info(
                    "No saved active ore-suppression targets were found."
            );

            // A missing file gives an empty immutable set, never null.
            return Set.copyOf(loadedTargets);
        }

        try {
            List<String> lines = Files.readAllLines(storageFile);

            for (String line : lines) {
                // Stripping comes before the checks, so an indented "  # note" still counts as a
                // comment and no id keeps surrounding spaces.
                String cleanedLine = line.strip();

                if (cleanedLine.isBlank() || cleanedLine.startsWith("#")) {
                    continue;
                }

                loadedTargets.add(cleanedLine);
            }

            SmartOreManager.LOGGER.info(
                    "Loaded {} saved active ore-suppression targets.",
                    loadedTargets.size()
            );
        } catch (IOException exception) {
            // readAllLines fails before any line is added, so a read error returns an empty set.
            SmartOreManager.LOGGER.error(
                    "Failed to load active ore-suppression targets.",
                    exception
            );
        }

        return Set.copyOf(loadedTargets);
    }

    public static void saveTargets(
            Path configFolder,
            Set<String> generationSourceIds
    ) {
        Path storageFile = configFolder.resolve(FILE_NAME);

        try {
            Files.createDirectories(configFolder);

            // Sorting makes the file contents the same for equal sets, whatever their iteration
            // order.
            List<String> lines = generationSourceIds.stream()
                    .sorted()
                    .toList();

            // With default options the file is created or truncated, so the new list replaces all
            // earlier lines.
            Files.write(storageFile, lines);

            SmartOreManager.LOGGER.info(
                    "Saved {} active ore-suppression targets.",
                    lines.size()
            );
        } catch (IOException exception) {
            SmartOreManager.LOGGER.error(
                    "Failed to save active ore-suppression targets.",
                    exception
            );
        }
    }
}
