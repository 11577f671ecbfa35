/*
 * The three area sizes a player can pick for adding new ores to old chunks, each pairing a label
 * with a chunk radius around the player's chunk that NewOreGenerationHandler turns into a square.
 */
package com.pelnebex.smartoremanager;

public enum NewOreGenerationRadius {
    CURRENT_CHUNK(
            "Current Chunk",
            0
    ),

    THREE_BY_THREE(
            "3 x 3 Chunks",
            1
    ),

    FIVE_BY_FIVE(
            "5 x 5 Chunks",
            2
    );

    private final String displayName;
    private final int chunkRadius;

    NewOreGenerationRadius(
            String displayName,
            int chunkRadius
    ) {
        this.displayName = displayName;
        this.chunkRadius = chunkRadius;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getChunkRadius() {
        return chunkRadius;
    }

    /**
     * Side length is 2r+1, so radius 0 gives 1 chunk, radius 1 gives 9 and radius 2 gives 25.
     */
    public int getTotalChunkCount() {
        int width = chunkRadius * 2 + 1;

        return width * width;
    }

    /**
     * Cycles in declaration order and wraps from the largest size back to one chunk; the screen's
     * area button calls this on each click.
     */
    public NewOreGenerationRadius next() {
        return switch (this) {
            case CURRENT_CHUNK -> THREE_BY_THREE;
            case THREE_BY_THREE -> FIVE_BY_FIVE;
            case FIVE_BY_FIVE -> CURRENT_CHUNK;
        };
    }
}
