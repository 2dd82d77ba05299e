// Stand-in for the Paper/Bukkit server API and for the server itself, not the real thing: it holds
// the worlds, the online players, the scheduler, the commands and the listeners, and loads the
// plug-in that plugin.yml names.
package org.bukkit;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Task> tasks = new CopyOnWriteArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private volatile long currentTick;

    public Server(String... worldNames) {
        for (String name : worldNames) worlds.put(name, new World(name));
        Bukkit.setServer(this);
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Player getPlayer(UUID uuid) {
        return players.get(uuid);
    }

    /** A player joins with the UUID that an offline-mode server gives the name. */
    public Player join(String name, Location at) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        Player player = new Player(this, uuid, name, at);
        players.put(uuid, player);
        return player;
    }

    public Inventory createInventory(HumanEntity owner, int size, String title) {
        return new Inventory(size, title);
    }

    /** Loads the plug-in from plugin.yml, with its data folder under pluginsFolder, and enables it. */
    public JavaPlugin loadPlugin(File pluginsFolder) throws Exception {
        JavaPlugin plugin = JavaPlugin.load(this, pluginsFolder);
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    public void registerCommand(String label, PluginCommand command) {
        commands.put(label.toLowerCase(), command);
    }

    /** Runs a typed line, without its slash; false when no command has that name or alias. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) return false;
        String[] args = new String[words.length - 1];
        System.arraycopy(words, 1, args, 0, args.length);
        command.execute(sender, words[0], args);
        return true;
    }

    /** The task runs after delay ticks, then every period ticks. */
    public void runTaskTimer(Runnable task, long delay, long period) {
        tasks.add(new Task(task, currentTick + delay, Math.max(1, period)));
    }

    /** The task runs once, at the next tick; any thread may hand it in. */
    public void runTask(Runnable task) {
        tasks.add(new Task(task, currentTick, 0));
    }

    /** One server tick, on the main thread: runs the tasks that are due. */
    public void tick() {
        for (Task task : tasks) {
            if (task.next <= currentTick) {
                if (task.period == 0) tasks.remove(task);
                else task.next += task.period;
                task.runnable.run();
            }
        }
        currentTick++;
    }

    private static class Task {
        final Runnable runnable;
        final long period;
        long next;

        Task(Runnable runnable, long next, long period) {
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }
    }

    public void stop() {
        for (JavaPlugin plugin : plugins) plugin.onDisable();
        plugins.clear();
    }
}
