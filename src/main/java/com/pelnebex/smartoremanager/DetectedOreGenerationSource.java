package com.pelnebex.smartoremanager;

/**
 * Links an ore block id to one generation source, given as a type label and an id.
 */
public record DetectedOreGenerationSource(
        String oreBlockId,
        String sourceType,
        String sourceId
) {
}
