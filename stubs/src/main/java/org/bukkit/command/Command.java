// Stand-in for the Bukkit 1.12 API (see README): only the members that BA calls.
package org.bukkit.command;

public abstract class Command {
}
