/*
 * Stores the ore block IDs the mod already knows as a text file, known-ore-blocks.txt, in the
 * given config folder, with one ID per line. Loading skips blank lines and lines that start with
 * "#". It returns an unmodifiable set, or an empty set when the file is missing or cannot be read.
 * Saving collects the block IDs of the detected ores, sorts them and overwrites the file. Both
 * methods log I/O failures instead of throwing them.
 */
package com.pelnebex.smartoremanager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Saves and loads a simple file with every ore block ID that
 * Smart Ore Manager already knows about.
 */
public final class KnownOreStorage {

    private static final String FILE_NAME = "known-ore-blocks.txt";

    private KnownOreStorage() {
    }

    public static Set<String> loadKnownOreIds(Path configFolder) {
        Path storageFile = configFolder.resolve(FILE_NAME);

        // A missing file, as on a first run, is treated as an empty known set rather than as an
        // error.
        if (!Files.exists(storageFile)) {
            return Set.of();
        }

        try {
            // The linked set drops duplicate lines and keeps them in file order.
            Set<String> knownOreIds = new LinkedHashSet<>();

            for (String line : Files.readAllLines(storageFile)) {
                // The line is stripped before the comment check, so "  # note" is also skipped.
                String cleanedLine = line.strip();

                if (cleanedLine.isBlank() || cleanedLine.startsWith("#")) {
                    continue;
                }

                knownOreIds.add(cleanedLine);
            }

            SmartOreManager.LOGGER.info(
                    "Loaded {} previously known ore block IDs.",
                    knownOreIds.size()
            );

            return Set.copyOf(knownOreIds);
        } catch (IOException exception) {
            SmartOreManager.LOGGER.error(
                    "Could not load known ore block IDs from {}.",
                    storageFile,
                    exception
            );

            return Set.of();
        }
    }

    public static void saveKnownOreIds(
            Path configFolder,
            List<DetectedOre> detectedOres
    ) {
        Path storageFile = configFolder.resolve(FILE_NAME);
        // The TreeSet removes duplicates and sorts the IDs as strings, so ["b", "a", "b"] is
        // written as "a" then "b", whatever the list order.
        Set<String> sortedOreIds = new TreeSet<>();

        for (DetectedOre detectedOre : detectedOres) {
            sortedOreIds.add(detectedOre.blockId());
        }

        try {
            Files.createDirectories(configFolder);
            // TRUNCATE_EXISTING stops a shorter list from leaving old lines behind.
            Files.write(
                    storageFile,
                    sortedOreIds,
                    StandardOpenOption.CREATE,
                    StandardOpenOption.TRUNCATE_EXISTING,
                    StandardOpenOption.WRITE
            );

            SmartOreManager.LOGGER.info(
                    "Saved {} known ore block IDs.",
                    sortedOreIds.size()
            );
        } catch (IOException exception) {
            SmartOreManager.LOGGER.error(
                    "Could not save known ore block IDs to {}.",
                    storageFile,
                    exception
            );
        }
    }
}
