// Stand-in for the Bukkit API of a Minecraft server (none is served here): only what SoldaNo and the stand-in server call.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.plugin.Plugin;

/** Runs the due tasks of each tick on the server thread, in the order they were scheduled. */
public class BukkitScheduler {
    private static class Task {
        final Runnable runnable;
        final long period;
        long nextTick;

        Task(Runnable runnable, long nextTick, long period) {
            this.runnable = runnable;
            this.nextTick = nextTick;
            this.period = period;
        }
    }

    private final TreeMap<Integer, Task> tasks = new TreeMap<Integer, Task>();
    private int lastId = 0;
    private long currentTick = 0;

    /** The task first runs delay ticks from now, then every period ticks, until it is cancelled. */
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable runnable, long delay, long period) {
        tasks.put(++lastId, new Task(runnable, currentTick + Math.max(1, delay), Math.max(1, period)));
        return lastId;
    }

    public void cancelTask(int taskId) {
        tasks.remove(taskId);
    }

    public boolean isIdle() {
        return tasks.isEmpty();
    }

    /** One tick: each task due now runs, unless a task before it in this tick cancelled it. */
    public void tick() {
        currentTick++;
        for (Map.Entry<Integer, Task> entry : new ArrayList<Map.Entry<Integer, Task>>(tasks.entrySet())) {
            Task task = entry.getValue();
            if (tasks.get(entry.getKey()) != task || task.nextTick > currentTick) continue;
            task.nextTick += task.period;
            task.runnable.run();
        }
    }
}
