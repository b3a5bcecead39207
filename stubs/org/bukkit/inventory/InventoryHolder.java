// Stand-in for the Bukkit API of a Minecraft server (none is served here): only what SoldaNo and the stand-in server call.
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
