// Stand-in for the Paper/Bukkit server API, not the real thing: a click on a slot of an open
// inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {
    private final InventoryView view;
    private final HumanEntity whoClicked;
    private final Inventory clicked;
    private final int slot;
    private boolean cancelled;

    /** A click on a slot of clicked: the open menu, or the player's own inventory below it. */
    public InventoryClickEvent(InventoryView view, HumanEntity whoClicked, Inventory clicked, int slot) {
        this.view = view;
        this.whoClicked = whoClicked;
        this.clicked = clicked;
        this.slot = slot;
    }

    public InventoryView getView() { return view; }
    public HumanEntity getWhoClicked() { return whoClicked; }
    public Inventory getClickedInventory() { return clicked; }
    public int getSlot() { return slot; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }

    /** The item in the clicked slot, or null for an empty one. */
    public ItemStack getCurrentItem() {
        return clicked.getItem(slot);
    }
}
