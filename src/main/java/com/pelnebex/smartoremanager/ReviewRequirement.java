/*
 * Pairs a flag saying whether review is required with a reason text.
 */
package com.pelnebex.smartoremanager;

public record ReviewRequirement(
        boolean reviewRequired,
        String reason
) {
}
