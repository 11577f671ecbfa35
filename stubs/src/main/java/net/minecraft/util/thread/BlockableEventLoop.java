// Stand-in for Minecraft 1.21.1, not the game's code: only what Smart Ore Manager calls, so that it runs here.
package net.minecraft.util.thread;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Tasks queued for the client or the server thread; the launcher runs them between commands.
 */
public abstract class BlockableEventLoop {
    private final Queue<Runnable> pendingTasks = new ConcurrentLinkedQueue<>();

    public void execute(Runnable task) {
        pendingTasks.add(task);
    }

    /**
     * Returns whether any task ran.
     */
    public boolean runAllTasks() {
        boolean ranTask = false;
        Runnable task;

        while ((task = pendingTasks.poll()) != null) {
            task.run();
            ranTask = true;
        }

        return ranTask;
    }
}
