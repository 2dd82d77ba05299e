// Stand-in for the Paper/Bukkit server API, not the real thing: the command that an executor is
// handed.
package org.bukkit.command;

public class Command {
}
