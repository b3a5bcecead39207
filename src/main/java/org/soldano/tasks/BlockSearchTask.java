/*
 * Clears target blocks from one chunk and tallies them: each non-air block in the chunk whose
 * numeric type id is in the target list is counted under its material name in the shared
 * processedBlocks map and set to air. The chunk is then unloaded with saving.
 */
package org.soldano.tasks;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.scheduler.BukkitRunnable;
import org.soldano.constants.CoordinatePair;
import org.soldano.main.ItemCleanManager;

public class BlockSearchTask extends BukkitRunnable{
    private CoordinatePair pair;
    private World world;
    private List<Integer> targets;

    public BlockSearchTask(World world, CoordinatePair pair, List<Integer> targets){
        this.pair = pair;
        this.world = world;
        this.targets = targets;
    }

    @Override
    public void run() {
        // A missing pair ends the run before any chunk is loaded.
        if(this.pair == null) {
            Bukkit.getLogger().info("pair was null");
            return;
        }

        Chunk chunk = this.world.getChunkAt(this.pair.getX(), this.pair.getZ());
        for(int x = 0; x < 16; x++){
            for(int z = 0; z < 16; z++){
                // Only the lowest 128 layers are scanned, so blocks above y=127 are never
                // examined.
                for(int y = 0; y < 128; y++){
                    Block block = chunk.getBlock(x,y,z);
                    if(block.getType() == Material.AIR) continue;

                    if(targets.contains(block.getTypeId())){
                        Bukkit.getLogger().info("target block ["+block.getType().name()+"] found at x="+x+" y="+y+" z="+z);
                        Bukkit.getLogger().info("replaced with AIR block");

                        // The tally grows by one per block, so three matching STONE blocks raise
                        // the STONE entry by 3.
                        if(ItemCleanManager.processedBlocks.containsKey(block.getType().name())){
                            int original = ItemCleanManager.processedBlocks.get(block.getType().name());
                            ItemCleanManager.processedBlocks.put(block.getType().name(), original + 1);
                        }
                        else{
                            ItemCleanManager.processedBlocks.put(block.getType().name(), 1);
                        }

                        // Passing false skips the physics update, so neighbouring blocks are not
                        // recomputed as each one is cleared.
                        block.setType(Material.AIR, false);
                    }
                }
            }
        }
        world.unloadChunk(this.pair.getX(), this.pair.getZ(), true, true);
    }


}
