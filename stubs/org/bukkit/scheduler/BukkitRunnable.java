// Stand-in for the Bukkit API of a Minecraft server (none is served here): only what SoldaNo and the stand-in server call.
package org.bukkit.scheduler;

/** A task that a plug-in can run or schedule. */
public abstract class BukkitRunnable implements Runnable {
}
