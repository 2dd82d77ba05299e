// Stand-in for the Paper/Bukkit server API, not the real thing: hands tasks to the server's ticks.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public interface BukkitScheduler {
    /** The task runs once, on the main thread at the next tick; any thread may hand it in. */
    void runTask(JavaPlugin plugin, Runnable task);
}
