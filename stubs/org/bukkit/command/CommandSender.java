// Stand-in for the Paper/Bukkit server API, not the real thing: whoever runs a command.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
