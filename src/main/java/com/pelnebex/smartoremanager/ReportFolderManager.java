/*
 * Creates the smartoremanager/reports folder under the loader's config directory and returns its
 * path, logging whether creation worked.
 */
package com.pelnebex.smartoremanager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

public final class ReportFolderManager {

    private ReportFolderManager() {
    }

    public static Path createReportFolder() {
        Path reportFolder = FMLPaths.CONFIGDIR.get()
                .resolve("smartoremanager")
                .resolve("reports");

        try {
            Files.createDirectories(reportFolder);

            SmartOreManager.LOGGER.info(
                    "Smart Ore Manager report folder is ready at: {}",
                    reportFolder.toAbsolutePath()
            );

        } catch (IOException exception) {
            SmartOreManager.LOGGER.error(
                    "Smart Ore Manager could not create its report folder.",
                    exception
            );
        }

        // The path is returned even when creation failed, so callers can receive a folder that
        // does not exist.
        return reportFolder;
    }
}
