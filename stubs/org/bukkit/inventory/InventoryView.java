// Stand-in for the Paper/Bukkit server API, not the real thing: an inventory that a player has
// open, with its title.
package org.bukkit.inventory;

public class InventoryView {
    private final Inventory inventory;

    public InventoryView(Inventory inventory) {
        this.inventory = inventory;
    }

    public Inventory getTopInventory() {
        return inventory;
    }

    public String getTitle() {
        return inventory.title;
    }
}
