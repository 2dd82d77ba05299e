// Stand-in for the Paper/Bukkit server API, not the real thing: a world is only its name; the
// server holds one instance per name.
package org.bukkit;

public class World {
    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
