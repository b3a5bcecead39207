// Stand-in for the Bukkit API of a Minecraft server (none is served here): only what SoldaNo and the stand-in server call.
package org.bukkit.entity;

import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final String name;
    private final boolean op;
    private final World world;

    public Player(String name, boolean op, World world) {
        this.name = name;
        this.op = op;
        this.world = world;
    }

    public boolean isOp() {
        return op;
    }

    public World getWorld() {
        return world;
    }

    /** What a player is sent prints on standard output behind the player's name. */
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }
}
