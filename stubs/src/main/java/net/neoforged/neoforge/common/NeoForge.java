// Stand-in for NeoForge 21.1, not NeoForge's code: only what Smart Ore Manager calls, so that it runs here.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public final class NeoForge {
    /**
     * The game bus. The launcher makes a new one for each game it starts.
     */
    public static IEventBus EVENT_BUS = BusBuilder.builder().build();

    private NeoForge() {
    }
}
