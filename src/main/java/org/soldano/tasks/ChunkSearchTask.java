/*
 * Splits one chunk's cleanup into queued work: each run adds to the shared queue an inventory
 * search for the same world, pair and targets. It adds a block search after it only when block
 * mode is on.
 */
package org.soldano.tasks;

import java.util.List;

import org.bukkit.World;
import org.bukkit.scheduler.BukkitRunnable;
import org.soldano.constants.CoordinatePair;
import org.soldano.main.ItemCleanManager;

public class ChunkSearchTask extends BukkitRunnable{
    private CoordinatePair pair;
    private World world;
    private List<Integer> targets;

    public ChunkSearchTask(CoordinatePair pair, World world, List<Integer> targets){
        this.pair = pair;
        this.world = world;
        this.targets = targets;
    }

    @Override
    public void run() {
        QueueManager.queue.add(new InventoySearchTask(this.world, this.pair, this.targets));
        if(ItemCleanManager.blockMode) QueueManager.queue.add(new BlockSearchTask(this.world, this.pair, this.targets));
    }

}
