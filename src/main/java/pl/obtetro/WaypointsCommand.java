/*
 * Handles the waypoint command for players. With no arguments it opens a nine-slot menu; otherwise
 * the first argument picks a subcommand. Waypoints live in the plugin config under
 * gracze.<uuid>.<name>, with a location key and an icon key. The add subcommand writes both keys,
 * tp and track read the location key, and del removes the whole section, with saveConfig after
 * each write. Tracking state is shared through the static TrackerTask.activeTrackers map, keyed by
 * player UUID.
 */
package pl.obtetro;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class WaypointsCommand implements CommandExecutor {
    /**
     * Supplies the config that holds waypoints and is passed to Lang.get for every localized
     * message.
     */
    private final WaypointsPlugin plugin;

    public WaypointsCommand(WaypointsPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and command blocks cannot have a location or inventory, so they only get a
        // message. Returning true stops Bukkit from printing the command's usage text.
        if (!(sender instanceof Player)) {
            sender.sendMessage("Only players can use this command!");
            return true;
        }

        Player player = (Player) sender;
        // The UUID string keys each player's config section, so a player keeps their waypoints
        // after a name change.
        String uuid = player.getUniqueId().toString();

        if (args.length > 0) {
            // Only the subcommand is lowercased. Waypoint names in args[1] keep their case, so
            // "Home" and "home" become different config keys.
            String sub = args[0].toLowerCase();

            // 1. KOMENDA HELP
            if (sub.equals("help")) {
                player.sendMessage("§e--- Waypoints Help ---");
                player.sendMessage("§b/wp add [name] §7- Create waypoint with item in hand");
                player.sendMessage("§b/wp tp [name] §7- Teleport to waypoint");
                player.sendMessage("§b/wp del [name] §7- Delete waypoint");
                player.sendMessage("§b/wp change lan §7- Open language menu");
                return true;
            }

            // 2. ZMIANA JEZYKA (BEZPOSREDNIO)
            if (sub.equals("change") && args.length > 1 && args[1].equalsIgnoreCase("lan")) {
                otworzMenuJezyka(player, plugin);
                return true;
            }

            // 3. SLEDZENIE
            if (sub.equals("track")) {
                // Track with no name stops tracking. Removing a player who is not tracking
                // anything changes nothing, but the stop message is still sent.
                if (args.length < 2) {
                    TrackerTask.activeTrackers.remove(player.getUniqueId());
                    player.sendMessage(Lang.get(player, "tracking_stop", plugin));
                    return true;
                }
                String name = args[1];
                // Existence is checked on the location key, so a section without a location cannot
                // be tracked or teleported to.
                String path = "gracze." + uuid + "." + name + ".location";
                if (plugin.getConfig().contains(path)) {
                    // Put replaces any earlier target, so each player tracks at most one waypoint
                    // at a time.
                    TrackerTask.activeTrackers.put(player.getUniqueId(), name);
                    player.sendMessage(Lang.get(player, "tracking_start", plugin) + name);
                } else {
                    player.sendMessage(Lang.get(player, "not_exist", plugin));
                }
                return true;
            }

            // 4. DODAWANIE
            if (sub.equals("add")) {
                if (args.length < 2) {
                    player.sendMessage("§cUsage: /wp add [name]");
                    return true;
                }
                String name = args[1];
                // Dots separate config path levels. For example, "a.b" would create a section "a"
                // with a child "b" instead of one waypoint named "a.b".
                if (name.contains(".")) {
                    player.sendMessage("§cName cannot contain dots!");
                    return true;
                }
                // The language setting is stored beside the waypoints under "lang".
                if (name.equals("lang")) {
                    player.sendMessage("§cThis name is reserved!");
                    return true;
                }

                ItemStack itemInHand = player.getInventory().getItemInMainHand();
                // An empty hand (null or AIR) falls back to a compass. The icon is stored as the
                // Material enum name string.
                Material icon = (itemInHand != null && itemInHand.getType() != Material.AIR) ? itemInHand.getType()
                        : Material.COMPASS;
                Location loc = player.getLocation();

                // Adding a name that already exists overwrites both its location and its icon.
                plugin.getConfig().set("gracze." + uuid + "." + name + ".location", loc);
                plugin.getConfig().set("gracze." + uuid + "." + name + ".icon", icon.name());
                plugin.saveConfig();

                player.sendMessage(Lang.get(player, "created", plugin) + name + " (" + icon.name() + ")");
                return true;
            }

            // 5. TELEPORTACJA
            if (sub.equals("tp")) {
                if (args.length < 2) {
                    player.sendMessage("§cUsage: /wp tp [name]");
                    return true;
                }
                String name = args[1];
                String path = "gracze." + uuid + "." + name + ".location";
                if (plugin.getConfig().contains(path)) {
                    // The stored value was written with set(path, Location), so getLocation reads
                    // it back as a Location.
                    Location cel = plugin.getConfig().getLocation(path);
                    player.teleport(cel);
                    player.sendMessage(Lang.get(player, "teleported", plugin) + name);
                } else {
                    player.sendMessage(Lang.get(player, "not_exist", plugin));
                }
                return true;
            }

            // 6. USUWANIE
            if (sub.equals("del")) {
                if (args.length < 2) {
                    player.sendMessage("§cUsage: /wp del [name]");
                    return true;
                }
                String name = args[1];
                // Unlike tp and track, this checks the waypoint section itself rather than its
                // location key, so "lang", the language setting, is no waypoint here.
                String path = "gracze." + uuid + "." + name;
                // Setting the section path to null removes the location and the icon together.
                if (!name.equals("lang") && plugin.getConfig().contains(path)) {
                    plugin.getConfig().set(path, null);
                    plugin.saveConfig();
                    player.sendMessage(Lang.get(player, "deleted", plugin) + name);
                } else {
                    player.sendMessage(Lang.get(player, "not_exist", plugin));
                }
                return true;
            }

            // Any unknown subcommand, and "change" without "lan", ends here.
            player.sendMessage("§cInvalid usage! Type /wp help");
            return true;
        }

        // --- GLOWNE GUI ---
        Inventory gui = Bukkit.createInventory(player, 9, Lang.get(player, "menu_title", plugin));

        // All nine slots are first filled with the same pane, named " " so no item name shows. The
        // buttons set afterwards overwrite slots 2, 4, 6 and 8. If the order were swapped, the
        // panes would cover the buttons.
        ItemStack glass = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta glassMeta = glass.getItemMeta();
        glassMeta.setDisplayName(" ");
        glass.setItemMeta(glassMeta);
        for (int i = 0; i < 9; i++)
            gui.setItem(i, glass);

        ItemStack deleteItem = new ItemStack(Material.BARRIER);
        ItemMeta deleteMeta = deleteItem.getItemMeta();
        deleteMeta.setDisplayName(Lang.get(player, "btn_del", plugin));
        deleteItem.setItemMeta(deleteMeta);
        gui.setItem(2, deleteItem);

        ItemStack addItem = new ItemStack(Material.EMERALD);
        ItemMeta addMeta = addItem.getItemMeta();
        addMeta.setDisplayName(Lang.get(player, "btn_add", plugin));
        addItem.setItemMeta(addMeta);
        gui.setItem(4, addItem);

        ItemStack listItem = new ItemStack(Material.COMPASS);
        ItemMeta listMeta = listItem.getItemMeta();
        listMeta.setDisplayName(Lang.get(player, "btn_list", plugin));
        listItem.setItemMeta(listMeta);
        gui.setItem(6, listItem);

        // The head gets only a localized name and a fixed English lore line; no owner is set on
        // it.
        ItemStack globeItem = new ItemStack(Material.PLAYER_HEAD);
        ItemMeta globeMeta = globeItem.getItemMeta();
        globeMeta.setDisplayName(Lang.get(player, "btn_lang", plugin));
        globeMeta.setLore(Arrays.asList("§7Click to change language"));
        globeItem.setItemMeta(globeMeta);
        gui.setItem(8, globeItem);

        player.openInventory(gui);
        return true;
    }

    /**
     * Opens the language picker. It is public and static, so it can be called without a command
     * instance; this class calls it for "/wp change lan". It uses the same pane filler, places
     * four language papers in slots 1, 3, 5 and 7, and a back door in slot 8. The menu title is a
     * fixed bilingual string, so it reads the same whatever language the player has chosen.
     */
    public static void otworzMenuJezyka(Player player, WaypointsPlugin plugin) {
        Inventory gui = Bukkit.createInventory(player, 9, "Language / Język");

        ItemStack glass = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta glassMeta = glass.getItemMeta();
        glassMeta.setDisplayName(" ");
        glass.setItemMeta(glassMeta);
        for (int i = 0; i < 9; i++)
            gui.setItem(i, glass);

        // The language names are fixed strings and are not localized, so each one appears in its
        // own language.
        ItemStack en = new ItemStack(Material.PAPER);
        ItemMeta enMeta = en.getItemMeta();
        enMeta.setDisplayName("§eEnglish (EN)");
        en.setItemMeta(enMeta);
        gui.setItem(1, en);

        ItemStack pl = new ItemStack(Material.PAPER);
        ItemMeta plMeta = pl.getItemMeta();
        plMeta.setDisplayName("§ePolski (PL)");
        pl.setItemMeta(plMeta);
        gui.setItem(3, pl);

        ItemStack es = new ItemStack(Material.PAPER);
        ItemMeta esMeta = es.getItemMeta();
        esMeta.setDisplayName("§eEspañol (ES)");
        es.setItemMeta(esMeta);
        gui.setItem(5, es);

        ItemStack ru = new ItemStack(Material.PAPER);
        ItemMeta ruMeta = ru.getItemMeta();
        ruMeta.setDisplayName("§eРусский (RU)");
        ru.setItemMeta(ruMeta);
        gui.setItem(7, ru);

        // The back button is the only localized item in this menu, taking its name from Lang like
        // the main menu buttons.
        ItemStack back = new ItemStack(Material.DARK_OAK_DOOR);
        ItemMeta mBack = back.getItemMeta();
        mBack.setDisplayName(Lang.get(player, "btn_back", plugin));
        back.setItemMeta(mBack);
        gui.setItem(8, back);

        player.openInventory(gui);
    }
}
