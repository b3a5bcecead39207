// Stand-in for the Bukkit API of a Minecraft server (none is served here): only what SoldaNo and the stand-in server call.
package org.bukkit.command;

/** Who typed a command: a Player, or the console. */
public interface CommandSender {
}
