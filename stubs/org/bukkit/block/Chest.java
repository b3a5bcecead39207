// Stand-in for the Bukkit API of a Minecraft server (none is served here): only what SoldaNo and the stand-in server call.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/** The state of a chest block: its inventory is the block's own, so changes to it stay. */
public class Chest extends BlockState implements InventoryHolder {
    public Chest(Block block) {
        super(block);
    }

    @Override
    public Inventory getInventory() {
        return block.getInventory();
    }
}
