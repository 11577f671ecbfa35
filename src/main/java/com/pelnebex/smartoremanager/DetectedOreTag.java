package com.pelnebex.smartoremanager;

/**
 * Pairs an ore block id with one tag id that the block carries.
 */
public record DetectedOreTag(
        String oreBlockId,
        String tagId
) {
}
