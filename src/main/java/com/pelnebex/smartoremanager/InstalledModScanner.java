/*
 * Reads every loaded mod from the loader's mod list, sorts the mods by id, and turns each into a
 * DetectedMod with its version as text. It logs the total count and one line per mod, then returns
 * the unmodifiable list.
 */
package com.pelnebex.smartoremanager;

import java.util.Comparator;
import java.util.List;

import net.neoforged.fml.ModList;
import net.neoforged.neoforgespi.language.IModInfo;

public final class InstalledModScanner {
    private InstalledModScanner() {
    }

    public static List<DetectedMod> scanInstalledMods() {
        List<DetectedMod> detectedMods = ModList.get()
                .getMods()
                .stream()
                .sorted(Comparator.comparing(IModInfo::getModId))
                .map(modInfo -> new DetectedMod(
                        modInfo.getDisplayName(),
                        modInfo.getModId(),
                        modInfo.getVersion().toString()
                ))
                .toList();

        SmartOreManager.LOGGER.info(
                "Smart Ore Manager detected {} installed mods.",
                detectedMods.size()
        );

        for (DetectedMod detectedMod : detectedMods) {
            SmartOreManager.LOGGER.info(
                    "Installed mod: {} | Mod ID: {} | Version: {}",
                    detectedMod.displayName(),
                    detectedMod.modId(),
                    detectedMod.version()
            );
        }

        return detectedMods;
    }
}
