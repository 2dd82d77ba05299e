// Stand-in for the Paper/Bukkit server API, not the real thing: colour codes in texts.
package org.bukkit;

public class ChatColor {
    /** Drops each § and the code character after it. */
    public static String stripColor(String text) {
        return text == null ? null : text.replaceAll("§.?", "");
    }
}
