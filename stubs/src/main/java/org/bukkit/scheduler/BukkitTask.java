// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public class BukkitTask {

    private final int taskId;
    private final Plugin owner;
    private final Runnable task;
    private final long period;
    private long nextRun;
    private volatile boolean cancelled;

    BukkitTask(int taskId, Plugin owner, Runnable task, long nextRun, long period) {
        this.taskId = taskId;
        this.owner = owner;
        this.task = task;
        this.nextRun = nextRun;
        this.period = period;
    }

    public int getTaskId() {
        return taskId;
    }

    public Plugin getOwner() {
        return owner;
    }

    public boolean isSync() {
        // Fixed true; Bukkit gives false for asynchronous tasks.
        return true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }

    Runnable getTask() {
        return task;
    }

    long getNextRun() {
        return nextRun;
    }

    // After a run: the next one for a repeating task, else done
    void ran() {

        if (period > 0)
            nextRun += period;
        else
            cancelled = true;

    }
}
