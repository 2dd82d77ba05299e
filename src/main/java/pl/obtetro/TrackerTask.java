/*
 * Each run shows every tracked, online player an action-bar line with the tracked waypoint's name,
 * distance and compass direction. Tracking is kept in the static activeTrackers map from player id
 * to waypoint name. Entries for deleted waypoints are dropped, while offline players keep theirs.
 */
package pl.obtetro;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class TrackerTask extends BukkitRunnable {
    private final WaypointsPlugin plugin;
    /**
     * Holds one tracked waypoint name per player; putting a new name replaces the old one.
     */
    public static final Map<UUID, String> activeTrackers = new HashMap<>();

    public TrackerTask(WaypointsPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        Iterator<Map.Entry<UUID, String>> iterator = activeTrackers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, String> entry = iterator.next();
            Player player = plugin.getServer().getPlayer(entry.getKey());
            // Offline players are skipped, not removed, so tracking resumes when they return.
            if (player == null || !player.isOnline()) continue;

            String wpName = entry.getValue();
            String path = "gracze." + player.getUniqueId() + "." + wpName + ".location";
            
            if (!plugin.getConfig().contains(path)) {
                // Removing through the iterator keeps the loop valid
                iterator.remove();
                continue;
            }

            Location target = plugin.getConfig().getLocation(path);
            Location current = player.getLocation();

            // Distance is only defined within one world, so other worlds get a fixed warning
            // instead.
            if (target.getWorld() == null || !target.getWorld().equals(current.getWorld())) {
                player.sendActionBar("§cTarget is in another world!");
                continue;
            }

            double distance = current.distance(target);
            String direction = getDirection(current, target);

            String msg = String.format("§eWaypoint: §b%s §7| Dist: §a%.1fm §7| Dir: §f%s", wpName, distance, direction);
            player.sendActionBar(msg);
        }
    }

    private String getDirection(Location from, Location to) {
        double dx = to.getX() - from.getX();
        double dz = to.getZ() - from.getZ();
        
        // The angle is measured from +X (east) towards +Z, which points south in Minecraft. For
        // example, dx=0 and dz=10 give 90°, "South"; dx=-5 and dz=-5 give -135°, +360 = 225°,
        // "North-West".
        double angle = Math.toDegrees(Math.atan2(dz, dx));
        if (angle < 0) angle += 360;

        if (angle >= 337.5 || angle < 22.5) return "East (➔)";
        if (angle >= 22.5 && angle < 67.5) return "South-East (↘)";
        if (angle >= 67.5 && angle < 112.5) return "South (⬇)";
        if (angle >= 112.5 && angle < 157.5) return "South-West (↙)";
        if (angle >= 157.5 && angle < 202.5) return "West (⬅)";
        if (angle >= 202.5 && angle < 247.5) return "North-West (↖)";
        if (angle >= 247.5 && angle < 292.5) return "North (⬆)";
        if (angle >= 292.5 && angle < 337.5) return "North-East (↗)";
        
        // The eight ranges cover every angle from 0 to 360, so this is reached only for a NaN
        // angle.
        return "•";
    }
}
