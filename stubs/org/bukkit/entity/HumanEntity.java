// Stand-in for the Paper/Bukkit server API, not the real thing: the one who clicks an inventory.
package org.bukkit.entity;

public interface HumanEntity {
}
