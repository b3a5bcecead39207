// Stand-in for the Bukkit API of a Minecraft server (none is served here): only what SoldaNo and the stand-in server call.
package org.bukkit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.inventory.ItemStack;

/** A 16 x 16 column of blocks; only blocks that are not air are kept. */
public class Chunk {
    private final World world;
    private final int x, z;
    private final Map<Integer, Block> blocks = new LinkedHashMap<Integer, Block>();

    public Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    private static int key(int x, int y, int z) {
        return (y << 8) | (z << 4) | x;
    }

    /** The block at x and z 0 to 15 in this chunk. */
    public Block getBlock(int x, int y, int z) {
        Block block = blocks.get(key(x, y, z));
        return block != null ? block : new Block(this, x, y, z, Material.AIR);
    }

    /** Keeps the block, or drops it once it is air. */
    public void put(Block block) {
        int key = key(block.getX(), block.getY(), block.getZ());
        if (block.getType() == Material.AIR) {
            blocks.remove(key);
        } else {
            blocks.put(key, block);
        }
    }

    public BlockState[] getTileEntities() {
        List<BlockState> states = new ArrayList<BlockState>();
        for (Block block : blocks.values()) {
            if (block.getInventory() != null) states.add(new Chest(block));
        }
        return states.toArray(new BlockState[0]);
    }

    /** Reads a region line, "x y z id" in world coordinates and a chest's stacks as "id:amount". */
    void load(String[] words) {
        Block block = new Block(this, Integer.parseInt(words[0]) & 15, Integer.parseInt(words[1]),
                Integer.parseInt(words[2]) & 15, material(words[3]));
        for (int i = 4; i < words.length; i++) {
            String[] stack = words[i].split(":");
            block.getInventory().setItem(i - 4, new ItemStack(material(stack[0]), Integer.parseInt(stack[1])));
        }
        put(block);
    }

    private static Material material(String id) {
        Material material = Material.getMaterial(Integer.parseInt(id));
        if (material == null) throw new IllegalArgumentException("no material has id " + id);
        return material;
    }

    /** The region lines of this chunk. */
    List<String> lines() {
        List<String> lines = new ArrayList<String>();
        for (Block block : blocks.values()) {
            StringBuilder line = new StringBuilder(((x << 4) + block.getX()) + " " + block.getY() + " "
                    + ((z << 4) + block.getZ()) + " " + block.getTypeId());
            if (block.getInventory() != null) {
                for (ItemStack item : block.getInventory().getContents()) {
                    if (item != null) line.append(' ').append(item.getTypeId()).append(':').append(item.getAmount());
                }
            }
            lines.add(line.toString());
        }
        return lines;
    }
}
