// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
// Tasks run on the main thread: a task due at tick n runs in the first tick >= n after the one it was scheduled in.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private final List<BukkitTask> tasks = new ArrayList<>();
    private int nextId = 1;

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, -1);
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, -1);
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // A negative period repeats every tick here, as Math.max lifts it to 1, while Bukkit turns
        // a period below -1 into a task that runs only once; a period of 0 becomes 1 in both.
        return schedule(plugin, task, delay, Math.max(1, period));
    }

    public synchronized void cancelTask(int taskId) {

        for (BukkitTask task : tasks) {
            if (task.getTaskId() == taskId)
                task.cancel();
        }

    }

    public synchronized void cancelTasks(Plugin plugin) {

        for (BukkitTask task : tasks) {
            if (task.getOwner() == plugin)
                task.cancel();
        }

    }

    public synchronized boolean isQueued(int taskId) {
        return tasks.stream().anyMatch(task -> task.getTaskId() == taskId && !task.isCancelled());
    }

    private synchronized BukkitTask schedule(Plugin plugin, Runnable runnable, long delay, long period) {

        // Bukkit throws IllegalPluginAccessException for a disabled plug-in; this stub throws
        // IllegalStateException.
        if (!plugin.isEnabled())
            throw new IllegalStateException("Plugin attempted to register task while disabled");
        BukkitTask task = new BukkitTask(nextId++, plugin, runnable, Bukkit.getServer().getCurrentTick() + Math.max(0, delay), period);
        tasks.add(task);
        return task;

    }

    // Stand-in: the main thread runs the due tasks once per tick
    public void tick(int currentTick) {

        List<BukkitTask> due;
        synchronized (this) {
            tasks.removeIf(BukkitTask::isCancelled);
            due = new ArrayList<>(tasks);
        }
        for (BukkitTask task : due) {
            if (task.isCancelled() || task.getNextRun() > currentTick)
                continue;
            try {
                task.getTask().run();
            } catch (Throwable e) {
                task.getOwner().getLogger().log(Level.WARNING, "Task #" + task.getTaskId() + " for " + task.getOwner().getDescription().getFullName() + " generated an exception", e);
            }
            task.ran();
        }

    }
}
