// Stand-in for DataFixerUpper, not Mojang's code: only what Smart Ore Manager calls, so that it runs here.
package com.mojang.serialization;

/**
 * Turns the JSON text of a data file into a value.
 */
@FunctionalInterface
public interface MapCodec<A> {
    A decode(String json);

    /**
     * A codec with no fields: whatever the JSON holds, it decodes to the given value.
     */
    static <A> MapCodec<A> unit(A value) {
        return json -> value;
    }
}
