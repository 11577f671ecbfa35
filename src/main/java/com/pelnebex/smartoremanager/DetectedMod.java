/*
 * Display name, id and version of one installed mod, as scanned.
 */
package com.pelnebex.smartoremanager;

public record DetectedMod(
        String displayName,
        String modId,
        String version
) {
}
