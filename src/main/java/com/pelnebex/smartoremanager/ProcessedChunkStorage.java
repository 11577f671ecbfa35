/*
 * Keeps a text file of chunk keys, one per line, recording which chunks were already handled for a
 * given ore set. createChunkKey builds the keys, saveProcessedChunkKeys writes them sorted, and
 * loadProcessedChunkKeys reads them back as an unmodifiable set for membership checks. Read and
 * write failures are logged, and a failed load yields an empty set.
 */
package com.pelnebex.smartoremanager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

public final class ProcessedChunkStorage {

    private static final String FILE_NAME = "processed-new-ore-chunks.txt";

    private ProcessedChunkStorage() {
    }

    public static Set<String> loadProcessedChunkKeys(Path storageFolder) {

        Path storageFile = storageFolder.resolve(FILE_NAME);

        if (!Files.exists(storageFile)) {
            return Set.of();
        }

        try {
            // LinkedHashSet drops duplicate lines.
            Set<String> processedChunkKeys =
                    new LinkedHashSet<>();

            for (String line : Files.readAllLines(storageFile)) {

                String cleanedLine = line.strip();

                if (cleanedLine.isBlank()
                        || cleanedLine.startsWith("#")) {
                    continue;
                }

                processedChunkKeys.add(cleanedLine);
            }

            SmartOreManager.LOGGER.info(
                    "Loaded {} processed new-ore chunk records.",
                    processedChunkKeys.size()
            );

            // Set.copyOf returns an unmodifiable set whose iteration order is unspecified, so
            // callers can rely only on membership.
            return Set.copyOf(processedChunkKeys);

        } catch (IOException exception) {
            SmartOreManager.LOGGER.error(
                    "Could not load processed new-ore chunks from {}.",
                    storageFile,
                    exception
            );

            // An empty result makes every chunk look unprocessed.
            return Set.of();
        }
    }

    public static void saveProcessedChunkKeys(
            Path storageFolder,
            Set<String> processedChunkKeys
    ) {

        Path storageFile = storageFolder.resolve(FILE_NAME);

        // TreeSet sorts the keys in natural String order and removes duplicates, so the file's
        // line order does not depend on the caller's set.
        Set<String> sortedChunkKeys =
                new TreeSet<>(processedChunkKeys);

        try {
            Files.createDirectories(storageFolder);

            // With no charset given, Files.write uses UTF-8, matching readAllLines(Path) on load;
            // each key is followed by a line separator.
            Files.write(
                    storageFile,
                    sortedChunkKeys,

                    StandardOpenOption.CREATE,
                    StandardOpenOption.TRUNCATE_EXISTING,
                    StandardOpenOption.WRITE
            );

            SmartOreManager.LOGGER.info(
                    "Saved {} processed new-ore chunk records.",
                    sortedChunkKeys.size()
            );

        } catch (IOException exception) {
            SmartOreManager.LOGGER.error(
                    "Could not save processed new-ore chunks to {}.",
                    storageFile,
                    exception
            );
        }
    }

    public static String createChunkKey(
            String dimensionId,
            int chunkX,
            int chunkZ,
            String oreSetId
    ) {

        // Example: ("minecraft:overworld", -3, 12, "set1") gives "minecraft:overworld|-3|12|set1".
        // Saved keys are compared as whole strings, so changing this format makes old records stop
        // matching.
        return dimensionId
                + "|"
                + chunkX
                + "|"
                + chunkZ
                + "|"
                + oreSetId;
    }
}
