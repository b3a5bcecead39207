// Stand-in for the Bukkit API of a Minecraft server (none is served here): only what SoldaNo and the stand-in server call.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A world kept in text region files: region/r.X.Z.mca holds a line for each block that is not air
 * (see Chunk.load). A chunk is read from its region file when first asked for, and written back
 * when it is unloaded with save.
 */
public class World {
    private final String name;
    private final File folder;
    private final Map<Long, Chunk> loaded = new HashMap<Long, Chunk>();

    public World(String name, File folder) {
        this.name = name;
        this.folder = folder;
    }

    public String getName() {
        return name;
    }

    private static long key(int x, int z) {
        return ((long) x << 32) | (z & 0xffffffffL);
    }

    private File regionFile(int x, int z) {
        return new File(folder, "region/r." + (x >> 5) + "." + (z >> 5) + ".mca");
    }

    /** The words of each line of the region file that lies in chunk x, z, or every other line. */
    private List<String[]> read(int x, int z, boolean inChunk) {
        List<String[]> lines = new ArrayList<String[]>();
        File file = regionFile(x, z);
        try {
            for (String line : file.exists() ? Files.readAllLines(file.toPath()) : new ArrayList<String>()) {
                if (line.trim().isEmpty()) continue;
                String[] words = line.trim().split("\\s+");
                boolean here = Integer.parseInt(words[0]) >> 4 == x && Integer.parseInt(words[2]) >> 4 == z;
                if (here == inChunk) lines.add(words);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return lines;
    }

    public Chunk getChunkAt(int x, int z) {
        Chunk chunk = loaded.get(key(x, z));
        if (chunk == null) {
            chunk = new Chunk(this, x, z);
            for (String[] words : read(x, z, true)) {
                chunk.load(words);
            }
            loaded.put(key(x, z), chunk);
        }
        return chunk;
    }

    public boolean unloadChunk(int x, int z, boolean save, boolean safe) {
        Chunk chunk = loaded.remove(key(x, z));
        if (chunk != null && save) save(chunk);
        return true;
    }

    private void save(Chunk chunk) {
        List<String> lines = new ArrayList<String>();
        for (String[] words : read(chunk.getX(), chunk.getZ(), false)) {
            lines.add(String.join(" ", words));
        }
        lines.addAll(chunk.lines());
        File file = regionFile(chunk.getX(), chunk.getZ());
        if (lines.isEmpty() && !file.exists()) return;
        try {
            Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Saves and unloads every chunk still loaded, as a server does at shutdown. */
    public void saveAll() {
        for (Chunk chunk : new ArrayList<Chunk>(loaded.values())) {
            unloadChunk(chunk.getX(), chunk.getZ(), true, false);
        }
    }
}
