// Stand-in for the Paper/Bukkit server API, not the real thing: an online player. What the player
// is shown is recorded for tests and written, colour codes stripped, to the screen that the
// console sets.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

public class Player implements CommandSender, HumanEntity {
    public final List<String> messages = new ArrayList<>();
    public String actionBar;
    public Consumer<String> screen = line -> { };
    private final Server server;
    private final UUID uuid;
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private Location location;
    private InventoryView openView;

    public Player(Server server, UUID uuid, String name, Location location) {
        this.server = server;
        this.uuid = uuid;
        this.name = name;
        this.location = location;
    }

    public UUID getUniqueId() { return uuid; }
    public String getName() { return name; }
    public boolean isOnline() { return server.getPlayer(uuid) == this; }
    public Location getLocation() { return location; }
    public PlayerInventory getInventory() { return inventory; }
    /**
     * Null when no menu is open, unlike Bukkit, which then gives the player's own inventory view.
     */
    public InventoryView getOpenInventory() { return openView; }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        screen.accept("[msg] " + ChatColor.stripColor(message));
    }

    /** Shown only when it differs from the action bar already shown. */
    public void sendActionBar(String message) {
        if (!message.equals(actionBar)) screen.accept("[action bar] " + ChatColor.stripColor(message));
        actionBar = message;
    }

    /** A walk, not a teleport. */
    public void moveTo(Location to) {
        location = to;
    }

    /**
     * Always succeeds and fires no event, unlike Bukkit, where a cancelled PlayerTeleportEvent
     * makes teleport return false.
     */
    public boolean teleport(Location to) {
        location = to;
        screen.accept("[teleport] " + to);
        return true;
    }

    public boolean performCommand(String line) {
        return server.dispatchCommand(this, line);
    }

    public InventoryView openInventory(Inventory inventory) {
        openView = new InventoryView(inventory);
        screen.accept("[inventory] " + ChatColor.stripColor(openView.getTitle()));
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item == null) continue;
            ItemMeta meta = item.getItemMeta();
            // The filler pane is named with a blank.
            if (" ".equals(meta.getDisplayName())) continue;
            StringBuilder line = new StringBuilder("  slot " + slot + ": " + item.getType());
            if (meta.hasDisplayName()) line.append(" ").append(meta.getDisplayName());
            for (String lore : meta.getLore()) line.append(" | ").append(lore);
            screen.accept(ChatColor.stripColor(line.toString()));
        }
        return openView;
    }

    public void closeInventory() {
        if (openView == null) return;
        openView = null;
        screen.accept("[inventory closed]");
    }
}
