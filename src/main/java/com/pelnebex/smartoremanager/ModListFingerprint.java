/*
 * Builds a lowercase hex SHA-256 fingerprint of a mod list. The mods are sorted by ID, and each
 * becomes "id|version" plus a newline. The joined text is hashed as UTF-8, so the order of the
 * input list does not change the result. An unavailable algorithm is logged and gives "".
 */
package com.pelnebex.smartoremanager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.List;

public final class ModListFingerprint {

    private ModListFingerprint() {
    }

    public static String createFingerprint(List<DetectedMod> detectedMods) {
        String fingerprintSource = detectedMods.stream()
                .sorted(Comparator.comparing(DetectedMod::modId))
                .map(detectedMod -> detectedMod.modId() + "|" + detectedMod.version())
                .reduce(
                        "",
                        (current, next) -> current + next + "\n"
                );

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            byte[] fingerprintBytes = messageDigest.digest(
                    fingerprintSource.getBytes(StandardCharsets.UTF_8)
            );

            // The 32-byte digest becomes 64 hex characters.
            return HexFormat.of().formatHex(fingerprintBytes);
        } catch (NoSuchAlgorithmException exception) {
            SmartOreManager.LOGGER.error(
                    "Smart Ore Manager could not create the mod-list fingerprint.",
                    exception
            );

            return "";
        }
    }
}
