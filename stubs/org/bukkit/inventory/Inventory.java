// Stand-in for the Bukkit API of a Minecraft server (none is served here): only what SoldaNo and the stand-in server call.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

/** A chest's 27 slots; an empty slot is null. */
public class Inventory {
    private final ItemStack[] slots = new ItemStack[27];

    /** A copy of the slots, as a server gives. */
    public ItemStack[] getContents() {
        return slots.clone();
    }

    public void setItem(int index, ItemStack item) {
        slots[index] = item;
    }

    /** The stacks of this material by slot. */
    public HashMap<Integer, ItemStack> all(Material material) {
        HashMap<Integer, ItemStack> found = new HashMap<Integer, ItemStack>();
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].getType() == material) found.put(i, slots[i]);
        }
        return found;
    }

    /** Empties every slot that holds this material. */
    public void remove(Material material) {
        for (int i : all(material).keySet()) {
            slots[i] = null;
        }
    }
}
