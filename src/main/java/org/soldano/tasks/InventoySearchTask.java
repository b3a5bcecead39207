/*
 * Strips target items from every container in one chunk and reports progress. Each tile entity
 * that holds an inventory is counted, and its matching items are summed per material into
 * processedItems and removed. Afterwards the remaining-queue counter is decremented, the
 * processed-chunk count is derived from it, and the chunk is unloaded with saving.
 */
package org.soldano.tasks;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.block.BlockState;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.soldano.constants.CoordinatePair;
import org.soldano.main.ItemCleanManager;

public class InventoySearchTask extends BukkitRunnable {
    private CoordinatePair pair;
    private World world;
    private List<Integer> targets;

    public InventoySearchTask(World world, CoordinatePair pair, List<Integer> targets) {
        this.pair = pair;
        this.world = world;
        this.targets = targets;
    }

    @Override
    public void run() {
        if (this.pair == null) {
            Bukkit.getLogger().info("pair was null");
            return;
        }

        BlockState[] tileentities = this.world.getChunkAt(this.pair.getX(), this.pair.getZ()).getTileEntities();
        for (BlockState blockState : tileentities) {
            // Only block states that implement InventoryHolder, such as chests, are handled, and
            // each adds one to processedInventory even when nothing is removed.
            if (blockState instanceof InventoryHolder) {
                Bukkit.getLogger().info("inventory found at " + blockState.getLocation());
                ItemCleanManager.processedInventory++;

                InventoryHolder holder = (InventoryHolder) blockState;
                Inventory inv = holder.getInventory();

                if (inv == null) {
                    Bukkit.getLogger().info("Inventory was null");
                    return;
                }

                for (ItemStack itemStack : inv.getContents()) {
                    if (itemStack != null && targets.contains(itemStack.getTypeId())) {
                        Bukkit.getLogger().info("found [" + itemStack.getType() + "] and removed it");
                        int total = 0;
                        // The sum covers every slot holding that material, not just the matched
                        // stack: slots of 16 and 40 give a total of 56.
                        for (ItemStack item : inv.all(itemStack.getType()).values())
                            total += item.getAmount();

                        if (ItemCleanManager.processedItems.containsKey(itemStack.getType().name())) {
                            int original = ItemCleanManager.processedItems.get(itemStack.getType().name());
                            ItemCleanManager.processedItems.put(itemStack.getType().name(), original + total);
                        }
                        else {
                            ItemCleanManager.processedItems.put(itemStack.getType().name(), total);
                        }

                        // Removes all stacks of the material at once, matching the total just
                        // recorded.
                        inv.remove(itemStack.getType());
                    }
                }
            }
        }
        ItemCleanManager.Queueleft--;
        // Progress is the count of finished chunks: with TotalQueue 500 and Queueleft down to 400,
        // progress is 100 and percentil truncates 100/500*100 to 20.
        double progress = ItemCleanManager.TotalQueue - ItemCleanManager.Queueleft;
        int percentil = (int) (progress / ItemCleanManager.TotalQueue * 100d);
        ItemCleanManager.processedChunks = (int) progress;
        // The line prints only when progress is a multiple of 100, so the console gets one line
        // per hundred chunks.
        if(progress % 100 == 0)
        System.out.println("progress: " + (int)progress + "/" + ItemCleanManager.TotalQueue + "(chunks) percentil:" + percentil + "%");
        world.unloadChunk(this.pair.getX(), this.pair.getZ(), true, true);
    }
}
