// Stand-in for NeoForge 21.1, not NeoForge's code: only what Smart Ore Manager calls, so that it runs here.
package net.neoforged.fml.event.lifecycle;

import java.util.function.Consumer;

import net.neoforged.bus.api.Event;

/**
 * Posted on each mod bus once all mods are constructed and registered.
 */
public final class FMLCommonSetupEvent extends Event {
    private final Consumer<Runnable> mainThread;

    public FMLCommonSetupEvent(Consumer<Runnable> mainThread) {
        this.mainThread = mainThread;
    }

    /**
     * Queues the work for the host's main thread.
     */
    public void enqueueWork(Runnable work) {
        mainThread.accept(work);
    }
}
