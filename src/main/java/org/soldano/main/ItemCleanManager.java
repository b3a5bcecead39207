/*
 * Turns a world's region files into a queue of per-chunk search tasks and drives that queue
 * through repeating scheduler tasks. cleanItem lists the region folder, enqueues one
 * ChunkSearchTask for every chunk slot in each file, then calls startThreads, which registers
 * threadNum repeating tasks and records their IDs. The static counters and maps are shared state:
 * endThreads prints them as a summary and then resets them, so each run's totals start from zero.
 * Pause, continue and stop act on the queue and pause flag held in QueueManager.
 */
package org.soldano.main;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.soldano.constants.CoordinatePair;
import org.soldano.tasks.ChunkSearchTask;
import org.soldano.tasks.QueueManager;

public class ItemCleanManager {
	/**
	 * Scheduler task IDs from startThreads, kept so endThreads cancels exactly those tasks.
	 */
	private static List<Integer> threadIDs = new ArrayList<Integer>();

	/**
	 * TotalQueue and Queueleft are set to 1024 slots per region file when a run starts; for
	 * example, 3 files give 3072.
	 */
	public static int TotalQueue = 0;
	public static int Queueleft = 0;
	public static int processedChunks = 0;
	public static int processedInventory = 0;
	public static Map<String, Integer> processedItems = new HashMap<String, Integer>();
	public static Map<String, Integer> processedBlocks = new HashMap<String, Integer>();
	public static boolean blockMode = false;

	public static boolean isRunning = false;

	public static void pauseWork() {
		QueueManager.paused = true;
	}

	public static void continueWork() {
		QueueManager.paused = false;
	}

	/**
	 * Cancels the tasks (which also prints and resets the totals), drops every pending chunk task,
	 * and clears the pause flag so a later run does not start paused.
	 */
	public static void stopWork() {
		endThreads();
		QueueManager.queue.clear();
		QueueManager.paused = false;
	}

	public static void toggleBlockMode() {
		blockMode = !blockMode;
	}

	public static void cleanItem(World world, List<Integer> targets) {
		if (world == null) {
			Bukkit.getLogger().info("world was null");
			return;
		}

		// Captures the region X and Z from names such as r.-1.2.mca.
		Pattern regionPattern = Pattern.compile("r\\.([0-9-]+)\\.([0-9-]+)\\.mca");
		File regionDir = new File(new File(Bukkit.getWorldContainer(), world.getName()), "region");

		File[] regionFiles = regionDir.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return regionPattern.matcher(name).matches();
			}
		});
		// listFiles gives null when the folder is missing or unreadable; an empty folder gives an
		// empty array, which enqueues nothing but still starts the tasks.
		if (regionFiles == null) {
			Bukkit.getLogger().info("no region folder at " + regionDir.getPath());
			return;
		}

		Bukkit.getLogger().info("Found " + (regionFiles.length * (32 * 32)) + " chunk candidates in " + regionFiles.length + " files to check for loading ...");

		// A region file covers a 32 by 32 grid of chunks, and every slot is queued whether or not
		// that chunk exists.
		TotalQueue = regionFiles.length * (32 * 32);
		Queueleft = regionFiles.length * (32 * 32);

		for (File f : regionFiles){
			Matcher matcher = regionPattern.matcher(f.getName());
			if (matcher.matches()) {
				int mcaX = Integer.parseInt(matcher.group(1));
				int mcaZ = Integer.parseInt(matcher.group(2));
				for (int cx = 0 ; cx < 32; cx++) {
					for (int cz = 0 ; cz < 32; cz++) {
						// Shifting by 5 multiplies by 32 to reach the region's first chunk; for
						// r.-1.2.mca, x runs from -32 to -1 and z from 64 to 95.
						int x = (mcaX << 5) + cx;
						int z = (mcaZ << 5) + cz;
						
						CoordinatePair pair = new CoordinatePair(x, z);
						QueueManager.queue.add(new ChunkSearchTask(pair, world, targets));
					}
				}
			}
			else {
				Bukkit.getLogger().warning("FilenameFilter accepted unmatched filename: " + f.getName());
			}
		}

		startThreads();
	}

	/**
	 * scheduleSyncRepeatingTask runs each QueueManager on the main server thread once per tick
	 * after a one-tick delay; the count comes from the loaded config.
	 */
	public static void startThreads() {
		isRunning = true;
		int threadNum = SoldaNoConfig.threadNum;
		for (int i = 0; i < threadNum; i++){
			threadIDs.add(Bukkit.getScheduler().scheduleSyncRepeatingTask(SoldaNo.instance, new QueueManager(), 1, 1));
			System.out.println("Theread #"+i+" started");
		}
	}

	/**
	 * Block totals and the closing banner are printed only in block mode, and the counters are
	 * cleared only after printing.
	 */
	public static void endThreads(){
		isRunning = false;
		int index = 0;
		for (int i : threadIDs) {
			Bukkit.getScheduler().cancelTask(i);
			System.out.println("Theread #"+index+" stopped");
			index++;
		}
		threadIDs.clear();

		System.out.println("---------SoldaNo Result---------");
		System.out.println("TotalChuncks Processed: "+processedChunks);
		System.out.println("TotalInventory processed: "+processedInventory);
		System.out.println("TotalItems processed: ");
		for (Entry<String, Integer> entry : processedItems.entrySet()){
			System.out.println(entry.getKey()+" - "+entry.getValue());
		}
		System.out.println("TotalBlocks processed: ");
		if (blockMode){
			for (Entry<String, Integer> entry : processedBlocks.entrySet()){
				System.out.println(entry.getKey()+" - "+entry.getValue());
			}
			System.out.println("---------SoldaNo Result---------");
		}

		processedBlocks.clear();
		processedChunks = 0;
		processedInventory = 0;
		processedItems.clear();
	}

}
