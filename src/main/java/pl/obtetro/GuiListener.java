/*
 * Runs the waypoint chest menus and the chat step that names a new waypoint. Each click is routed
 * by the title of the open view: the main menu, the language picker, the paged teleport list or
 * the paged delete list. Everything is stored in the plugin config under "gracze.<uuid>": one
 * section per waypoint name holding "location" and "icon", plus a "lang" key. The add button puts
 * the player in the static WaypointsPlugin.awaitingName set, and onChat takes their next message
 * as the name. otworzMenuWyboru writes the page number into the title, and pobierzStroneZTytulu
 * reads it back on the next click.
 */
package pl.obtetro;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GuiListener implements Listener {
    private final WaypointsPlugin plugin;

    public GuiListener(WaypointsPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Menus are told apart only by their title. The main menu title is compared in the player's
     * language, while the other three are fixed strings, so a title built elsewhere must match
     * these exactly.
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        String rawTitle = event.getView().getTitle();
        Player player = (Player) event.getWhoClicked();
        String uuid = player.getUniqueId().toString();
        // A click in the player's own inventory below a menu is cancelled but presses no button.
        boolean clickedMenu = event.getView().getTopInventory().equals(event.getClickedInventory());

        // GŁÓWNE MENU
        if (rawTitle.equals(Lang.get(player, "menu_title", plugin))) {
            // Cancelling first stops the click from moving items out of the menu, even when it
            // lands on an empty slot.
            event.setCancelled(true);
            if (event.getCurrentItem() == null || !clickedMenu) return;
            int slot = event.getSlot();

            // Slot numbers must match the layout built by the command that opens this menu. Slot 4
            // is add, 2 delete, 6 list and 8 language.
            if (slot == 4) { // DODAJ
                player.closeInventory();
                // Closing the menu and marking the player is all that happens here; the waypoint
                // is only created when onChat sees their next chat line.
                WaypointsPlugin.awaitingName.add(player.getUniqueId());
                player.sendMessage(Lang.get(player, "chat_prompt", plugin));
            } else if (slot == 2) { // USUN
                otworzMenuWyboru(player, uuid, "Usun Waypoint", 0);
            } else if (slot == 6) { // LISTA
                otworzMenuWyboru(player, uuid, "Twoje Waypointy", 0);
            } else if (slot == 8) { // JEZYK
                player.closeInventory();
                WaypointsCommand.otworzMenuJezyka(player, plugin);
            }
        } 
        // MENU JĘZYKA
        else if (rawTitle.equals("Language / Język")) {
            event.setCancelled(true);
            if (event.getCurrentItem() == null || !clickedMenu) return;
            // The door in slot 8 goes back to the main menu by running the /waypoint command as
            // the player.
            if (event.getSlot() == 8 && event.getCurrentItem().getType() == Material.DARK_OAK_DOOR) {
                player.performCommand("waypoint");
                return;
            }
            // Only paper items are language buttons, so clicks on the filler panes do nothing.
            if (event.getCurrentItem().getType() != Material.PAPER) return;

            int slot = event.getSlot();
            // Any paper slot other than 3, 5 or 7 selects English. For example, slot 1 gives "en"
            // / "English".
            String langCode = (slot == 3) ? "pl" : (slot == 5) ? "es" : (slot == 7) ? "ru" : "en";
            String langName = (slot == 3) ? "Polski" : (slot == 5) ? "Español" : (slot == 7) ? "Русский" : "English";

            // Lang.get reads this key on every call, so the confirmation message below is already
            // in the new language.
            plugin.getConfig().set("gracze." + uuid + ".lang", langCode);
            plugin.saveConfig();
            player.closeInventory();
            player.sendMessage(Lang.get(player, "lang_changed", plugin) + langName);
        } 
        // LISTA TWOICH WAYPOINTOW
        else if (rawTitle.startsWith("Twoje Waypointy")) {
            event.setCancelled(true);
            if (event.getCurrentItem() == null || !clickedMenu) return;
            
            ItemStack clicked = event.getCurrentItem();
            // The title looks like "Twoje Waypointy #2", which gives page index 1. The arrows then
            // reopen the menu at index 0 or 2, and otworzMenuWyboru clamps the index to the pages
            // that exist.
            int currentStrona = pobierzStroneZTytulu(rawTitle);
            
            if (clicked.getType() == Material.DARK_OAK_DOOR && event.getSlot() == 22) {
                player.performCommand("waypoint"); return;
            }
            if (clicked.getType() == Material.ARROW && event.getSlot() == 26) {
                otworzMenuWyboru(player, uuid, "Twoje Waypointy", currentStrona + 1); return;
            }
            if (clicked.getType() == Material.ARROW && event.getSlot() == 18) {
                otworzMenuWyboru(player, uuid, "Twoje Waypointy", currentStrona - 1); return;
            }

            // The icon's display name is the waypoint key with a colour prefix. Stripping the
            // colour gives back the config key.
            if (clicked.getItemMeta() != null && clicked.getItemMeta().hasDisplayName()) {
                String nazwa = ChatColor.stripColor(clicked.getItemMeta().getDisplayName());
                // Clicking a filler pane gives the name " ", which has no section, so the click
                // does nothing.
                String sciezka = "gracze." + uuid + "." + nazwa + ".location";
                if (plugin.getConfig().contains(sciezka)) {
                    Location cel = plugin.getConfig().getLocation(sciezka);
                    player.closeInventory();
                    player.teleport(cel);
                    player.sendMessage(Lang.get(player, "teleported", plugin) + nazwa);
                }
            }
        } 
        // USUWANIE WAYPOINTOW
        else if (rawTitle.startsWith("Usun Waypoint")) {
            event.setCancelled(true);
            if (event.getCurrentItem() == null || !clickedMenu) return;
            
            ItemStack clicked = event.getCurrentItem();
            int currentStrona = pobierzStroneZTytulu(rawTitle);
            
            if (clicked.getType() == Material.DARK_OAK_DOOR && event.getSlot() == 22) {
                player.performCommand("waypoint"); return;
            }
            if (clicked.getType() == Material.ARROW && event.getSlot() == 26) {
                otworzMenuWyboru(player, uuid, "Usun Waypoint", currentStrona + 1); return;
            }
            if (clicked.getType() == Material.ARROW && event.getSlot() == 18) {
                otworzMenuWyboru(player, uuid, "Usun Waypoint", currentStrona - 1); return;
            }

            if (clicked.getItemMeta() != null && clicked.getItemMeta().hasDisplayName()) {
                String nazwa = ChatColor.stripColor(clicked.getItemMeta().getDisplayName());
                // This path is the whole waypoint section, not just its location, so setting it to
                // null removes both location and icon.
                String sciezka = "gracze." + uuid + "." + nazwa;
                if (plugin.getConfig().contains(sciezka)) {
                    plugin.getConfig().set(sciezka, null);
                    plugin.saveConfig();
                    player.sendMessage(Lang.get(player, "deleted", plugin) + nazwa);
                    // The same page is reopened to show the change. If the deleted entry was the
                    // last one on that page, the clamp in otworzMenuWyboru moves back one page.
                    // For example, 19 waypoints on pages 0 and 1 drop to 18, so page 1 becomes
                    // page 0.
                    otworzMenuWyboru(player, uuid, "Usun Waypoint", currentStrona);
                }
            }
        }
    }

    /**
     * The same pane is placed in every slot. Buttons and waypoints set afterwards overwrite it,
     * and the panes left behind read back as the name " ".
     */
    private void wypelnijSzklem(Inventory gui) {
        ItemStack glass = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta m = glass.getItemMeta(); m.setDisplayName(" "); glass.setItemMeta(m);
        for (int i = 0; i < gui.getSize(); i++) gui.setItem(i, glass);
    }

    /**
     * "Usun Waypoint #3" splits on " #" into ["Usun Waypoint", "3"], which returns 2. A title
     * without " #" or with a non-numeric suffix gives page 0.
     */
    private int pobierzStroneZTytulu(String title) {
        try {
            String[] parts = title.split(" #");
            if (parts.length <= 1) return 0;
            return Integer.parseInt(parts[1]) - 1;
        } catch (Exception e) { return 0; }
    }

    /**
     * Builds a 27-slot menu for one page of the player's waypoints. Slots 0–17 hold waypoints, 18
     * and 26 the page arrows and 22 the back door. nazwaGui chooses the lore line and must be one
     * of the two titles the click handler checks.
     */
    private void otworzMenuWyboru(Player player, String uuid, String nazwaGui, int strona) {
        ConfigurationSection sekcja = plugin.getConfig().getConfigurationSection("gracze." + uuid);
        List<String> waypointy = new ArrayList<>();
        if (sekcja != null) {
            for (String key : sekcja.getKeys(false)) {
                // The language setting shares the player's section with the waypoints, so it is
                // skipped here and refused as a name in onChat.
                if (key.equals("lang")) continue; // POMIJANIE USTAWIEN JEZYKA
                waypointy.add(key);
            }
        }

        int itemsPerPage = 18;
        // At least one page always exists, so an empty list still opens an empty page 0. With 40
        // waypoints, ceil(40/18) gives 3 pages.
        int totalPages = Math.max(1, (int) Math.ceil((double) waypointy.size() / itemsPerPage));
        if (strona >= totalPages) strona = totalPages - 1;
        if (strona < 0) strona = 0;

        // The 1-based page number after " #" is what pobierzStroneZTytulu parses on the next
        // click.
        Inventory gui = Bukkit.createInventory(player, 27, nazwaGui + " #" + (strona + 1));
        wypelnijSzklem(gui);

        int startIndex = strona * itemsPerPage;
        int endIndex = Math.min(startIndex + itemsPerPage, waypointy.size());

        for (int i = startIndex; i < endIndex; i++) {
            String nazwaWp = waypointy.get(i);
            // The list index is mapped to slots 0–17. On page 2 of 40 waypoints, indexes 36–39
            // land in slots 0–3.
            int slotWGui = i - startIndex;

            // The stored icon is a Material name. If it is missing or unknown, a compass is used.
            String iconName = plugin.getConfig().getString("gracze." + uuid + "." + nazwaWp + ".icon", "COMPASS");
            Material mat = Material.getMaterial(iconName);
            if (mat == null) mat = Material.COMPASS;
            
            ItemStack item = new ItemStack(mat);
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName("§b" + nazwaWp);
            
            Location loc = plugin.getConfig().getLocation("gracze." + uuid + "." + nazwaWp + ".location");
            List<String> lore = new ArrayList<>();
            if (loc != null) {
                lore.add(Lang.get(player, "coord_label", plugin) + loc.getBlockX() + ", Y: " + loc.getBlockY()
                        + ", Z: " + loc.getBlockZ());
            }
            
            // Only the exact list title gets the teleport hint; any other title gets the delete
            // hint.
            if (nazwaGui.equals("Twoje Waypointy")) {
                lore.add(Lang.get(player, "teleport_lore", plugin));
            } else {
                lore.add(Lang.get(player, "delete_lore", plugin));
            }
            
            meta.setLore(lore); item.setItemMeta(meta); gui.setItem(slotWGui, item);
        }

        // Arrows appear only where another page exists, and the click handler checks both the slot
        // and the arrow type.
        if (strona > 0) {
            ItemStack back = new ItemStack(Material.ARROW); ItemMeta m = back.getItemMeta();
            m.setDisplayName(Lang.get(player, "prev_page", plugin)); back.setItemMeta(m); gui.setItem(18, back);
        }

        ItemStack powrot = new ItemStack(Material.DARK_OAK_DOOR);
        ItemMeta mPowrot = powrot.getItemMeta();
        mPowrot.setDisplayName(Lang.get(player, "btn_back", plugin)); powrot.setItemMeta(mPowrot);
        gui.setItem(22, powrot);

        if (strona < totalPages - 1) {
            ItemStack next = new ItemStack(Material.ARROW); ItemMeta m = next.getItemMeta();
            m.setDisplayName(Lang.get(player, "next_page", plugin)); next.setItemMeta(m); gui.setItem(26, next);
        }
        player.openInventory(gui);
    }

    /**
     * Only a player waiting for a name has their chat cancelled; all other chat passes through
     * untouched.
     */
    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();

        if (WaypointsPlugin.awaitingName.contains(uuid)) {
            event.setCancelled(true);
            String name = event.getMessage().trim();

            // Either word cancels in any language, regardless of the chosen one.
            if (name.equalsIgnoreCase("anuluj") || name.equalsIgnoreCase("cancel")) {
                WaypointsPlugin.awaitingName.remove(uuid);
                player.sendMessage(Lang.get(player, "cancelled", plugin));
                return;
            }
            // Bukkit config paths split on '.', so a dot would create nested sections and the name
            // is refused, as is "lang", the key of the language setting. After a refused name the
            // player is still waiting for a new one.
            if (name.isEmpty() || name.contains(".") || name.equals("lang")) {
                player.sendMessage(Lang.get(player, "invalid_name", plugin));
                return;
            }

            // Chat arrives off the main thread, so the waypoint is made and saved on it at the next tick.
            Bukkit.getScheduler().runTask(plugin, () -> {
                // This runs a tick later, so the icon and location come from that moment, not from
                // when the message was typed. An empty hand gives a compass.
                ItemStack hand = player.getInventory().getItemInMainHand();
                Material icon = (hand != null && hand.getType() != Material.AIR) ? hand.getType() : Material.COMPASS;

                Location loc = player.getLocation();
                // The name is used as a raw config key, which is why dots and "lang" were refused
                // above.
                plugin.getConfig().set("gracze." + uuid + "." + name + ".location", loc);
                plugin.getConfig().set("gracze." + uuid + "." + name + ".icon", icon.name());
                plugin.saveConfig();

                // The player stays in awaitingName until this task runs, so another message sent
                // before then is also handled as a name.
                WaypointsPlugin.awaitingName.remove(uuid);
                player.sendMessage(Lang.get(player, "created", plugin) + name + " (" + icon.name() + ")");
            });
        }
    }
}
