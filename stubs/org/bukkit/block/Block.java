// Stand-in for the Bukkit API of a Minecraft server (none is served here): only what SoldaNo and the stand-in server call.
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;

/** A block of a chunk, at x and z 0 to 15 in the chunk; a chest holds an inventory. */
public class Block {
    private final Chunk chunk;
    private final int x, y, z;
    private Material type;
    private Inventory inventory;

    public Block(Chunk chunk, int x, int y, int z, Material type) {
        this.chunk = chunk;
        this.x = x;
        this.y = y;
        this.z = z;
        this.type = type;
        this.inventory = inventoryOf(type);
    }

    /** A chest holds a new, empty inventory; other blocks hold none. */
    private static Inventory inventoryOf(Material type) {
        return type == Material.CHEST ? new Inventory() : null;
    }

    public Material getType() {
        return type;
    }

    public int getTypeId() {
        return type.getId();
    }

    /** Physics is not simulated, so applyPhysics changes nothing here. */
    public void setType(Material type, boolean applyPhysics) {
        if (type != this.type) {
            this.type = type;
            this.inventory = inventoryOf(type);
        }
        chunk.put(this);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Location getLocation() {
        return new Location(chunk.getWorld(), (chunk.getX() << 4) + x, y, (chunk.getZ() << 4) + z);
    }
}
