// Stand-in for the Paper/Bukkit server API, not the real thing: marks a class that handles events.
package org.bukkit.event;

public interface Listener {
}
