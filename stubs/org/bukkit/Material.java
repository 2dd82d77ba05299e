// Stand-in for the Paper/Bukkit server API, not the real thing: only the materials the plug-in names.
package org.bukkit;

public enum Material {
    AIR, ARROW, BARRIER, COMPASS, DARK_OAK_DOOR, EMERALD, GRAY_STAINED_GLASS_PANE, PAPER, PLAYER_HEAD;

    /** The material of that name, or null when there is none. */
    public static Material getMaterial(String name) {
        for (Material m : values())
            if (m.name().equals(name)) return m;
        return null;
    }
}
