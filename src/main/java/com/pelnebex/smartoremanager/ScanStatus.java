/*
 * Groups whether the mod list changed, how many mods were detected, and the list's fingerprint.
 */
package com.pelnebex.smartoremanager;

public record ScanStatus(
        boolean modListChanged,
        int detectedModCount,
        String modListFingerprint
) {
}
