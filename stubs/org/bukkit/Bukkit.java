// Stand-in for the Bukkit API of a Minecraft server (none is served here): only what SoldaNo and the stand-in server call.
package org.bukkit;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.scheduler.BukkitScheduler;

/** Static access to the running server, set by StandInServer when it starts. */
public final class Bukkit {
    static StandInServer server;

    private Bukkit() {
    }

    public static Logger getLogger() {
        return server.getLogger();
    }

    public static File getWorldContainer() {
        return server.getWorldContainer();
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static World getWorld(String name) {
        return server.getWorld(name);
    }
}
