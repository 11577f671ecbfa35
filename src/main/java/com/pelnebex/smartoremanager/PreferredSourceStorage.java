/*
 * Saves and restores the preferred source mod chosen for each ore material group, using one
 * materialName=modId line per group in a config file. Saving writes only groups that have a
 * preference and replaces the file. Loading matches each line to a group by material name,
 * ignoring case, and passes the mod id to that group's setter. I/O failures are logged, not
 * thrown.
 */
package com.pelnebex.smartoremanager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

public final class PreferredSourceStorage {

    private static final String FILE_NAME = "preferred-ore-sources.txt";

    private PreferredSourceStorage() {
    }

    public static void savePreferredSources(
            Path configFolder,
            List<OreMaterialGroup> materialGroups
    ) {

        try {
            Files.createDirectories(configFolder);

            Path storageFile = configFolder.resolve(FILE_NAME);

            List<String> lines = new ArrayList<>();

            for (OreMaterialGroup materialGroup : materialGroups) {
                // Groups without a preference are left out, so once the file is replaced their
                // earlier saved choice is gone.
                if (!materialGroup.hasPreferredSourceMod()) {
                    continue;
                }

                // Example: a group named "Copper" with preferred mod "examplemod" becomes the line
                // Copper=examplemod.
                lines.add(
                        materialGroup.materialName()
                                + "="
                                + materialGroup.preferredSourceModId()
                );
            }

            // TRUNCATE_EXISTING drops the old contents, so the file holds only the lines written
            // in this call; no header line is written.
            Files.write(
                    storageFile,
                    lines,
                    StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE,
                    StandardOpenOption.TRUNCATE_EXISTING
            );

            SmartOreManager.LOGGER.info(
                    "Saved {} preferred ore-source choices.",
                    lines.size()
            );

        } catch (IOException exception) {
            SmartOreManager.LOGGER.error(
                    "Could not save preferred ore-source choices.",
                    exception
            );
        }
    }

    public static void loadPreferredSources(
            Path configFolder,
            List<OreMaterialGroup> materialGroups
    ) {

        Path storageFile = configFolder.resolve(FILE_NAME);

        // A missing file leaves every group's preference unchanged.
        if (!Files.exists(storageFile)) {
            SmartOreManager.LOGGER.info(
                    "No saved preferred ore-source file was found."
            );
            return;
        }

        try {
            List<String> lines = Files.readAllLines(
                    storageFile,
                    StandardCharsets.UTF_8
            );

            int loadedChoiceCount = 0;

            for (String line : lines) {

                String cleanedLine = line.strip();

                if (cleanedLine.isBlank() || cleanedLine.startsWith("#")) {
                    continue;
                }

                int separatorIndex = cleanedLine.indexOf('=');

                // Needs text on both sides of '=': "Iron=" (index 4, the last character) and
                // "=mod" (index 0) are skipped.
                if (
                        separatorIndex <= 0
                                || separatorIndex >= cleanedLine.length() - 1
                ) {
                    continue;
                }

                String materialName = cleanedLine
                        .substring(0, separatorIndex)
                        .strip();

                String preferredSourceModId = cleanedLine
                        .substring(separatorIndex + 1)
                        .strip();

                // Only the first group whose name matches is updated, and lines naming no known
                // material are ignored. A later line for the same material overrides an earlier
                // one, and each accepted line adds to the count.
                for (OreMaterialGroup materialGroup : materialGroups) {
                    if (!materialGroup.materialName()
                            .equalsIgnoreCase(materialName)
                    ) {
                        continue;
                    }

                    materialGroup.setPreferredSourceModId(
                            preferredSourceModId
                    );

                    // Only count the choice if the group actually accepted it.
                    if (
                            materialGroup.preferredSourceModId()
                                    .equals(preferredSourceModId)
                    ) {
                        loadedChoiceCount++;
                    }

                    break;
                }
            }

            SmartOreManager.LOGGER.info(
                    "Loaded {} preferred ore-source choices.",
                    loadedChoiceCount
            );

        } catch (IOException exception) {
            SmartOreManager.LOGGER.error(
                    "Could not load preferred ore-source choices.",
                    exception
            );
        }
    }
}
