package pl.obtetro;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.plugin.java.JavaPlugin;

public class WaypointsPlugin extends JavaPlugin {

    // The chat thread reads and changes it too.
    public static Set<UUID> awaitingName = ConcurrentHashMap.newKeySet();

    @Override
    public void onEnable() {
        // Tworzy plik config.yml, jeśli go nie ma na serwerze
        saveDefaultConfig();

        getLogger().info("Plugin na Waypointy zostal pomyslnie wlaczony! Autor: example_dev");

        // The command name waypoint must be declared in plugin.yml, or getCommand returns null and
        // enabling fails.
        getCommand("waypoint").setExecutor(new WaypointsCommand(this));
        getServer().getPluginManager().registerEvents(new GuiListener(this), this);

        // Uruchamiamy tracker co 1 sekundę (20 ticków)
        new TrackerTask(this).runTaskTimer(this, 0L, 20L);
    }

    @Override
    public void onDisable() {
        getLogger().info("Plugin na Waypointy zostal wylaczony.");
    }
}
