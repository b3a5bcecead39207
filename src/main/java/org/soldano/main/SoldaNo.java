/*
 * Handles the soldano and ic commands for operators and the console, staging numeric item IDs and
 * then starting a cleaning run through ItemCleanManager. Selection takes two steps: a command with
 * IDs parses them, echoes the matching materials and stores them in preCheck, and a later confirm
 * passes preCheck to cleanItem and clears it. Players run on the world they stand in, while the
 * console names a world first, kept in targetWorld. The blockmode, pause, continue and stop
 * subcommands are matched before any ID parsing and are accepted or refused according to
 * ItemCleanManager.isRunning. onEnable sets up the static instance, config and logger the rest
 * relies on.
 */
package org.soldano.main;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class SoldaNo extends JavaPlugin{
	/**
	 * Set in onEnable; ItemCleanManager passes it to the scheduler as the owner of its tasks.
	 */
	public static Plugin instance = null;
	public static SoldaNoConfig config = null;

	private static World targetWorld = null;
	/**
	 * Staged IDs awaiting confirm; static and shared by the player and console branches, so a list
	 * staged from the console can be confirmed by a player and then runs on that player's world.
	 */
	private static List<Integer> preCheck = null;
	private static Logger log;

	/**
	 * Set when any staged ID has no Material and reset once the warning is shown, so it does not
	 * carry into the next selection.
	 */
	private boolean showWarning = false;

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Player branch takes IDs only, and the world is read from the player at confirm time; any
		// other sender, such as the console, uses the second branch.
		if (sender instanceof Player){
			if (command.getName().equalsIgnoreCase("soldano") || command.getName().equalsIgnoreCase("ic")) {
				Player player = (Player)sender;
				// Non-operators are refused with true, so Bukkit does not also print the command's
				// usage text.
				if (!player.isOp()){
					player.sendMessage(ChatColor.RED+"Only OPs are allowed to access this command.");
					return true;
				}

				if (args.length < 1){
					player.sendMessage(ChatColor.LIGHT_PURPLE+"----- World Map SoldaNo Commands -----");
					player.sendMessage(ChatColor.AQUA+"/ic "+ChatColor.GOLD+"<ids...>");
					player.sendMessage(ChatColor.GREEN+"ex) "+ChatColor.AQUA+"/ic "+ChatColor.GOLD+"99");
					player.sendMessage(ChatColor.GREEN+"ex) "+ChatColor.AQUA+"/ic "+ChatColor.GOLD+"53 11 492 121");
					player.sendMessage(ChatColor.AQUA+"");

					player.sendMessage(ChatColor.AQUA+"/ic "+ChatColor.GOLD+"blockmode - "+"toggle to remove blocks.");
					player.sendMessage(ChatColor.AQUA+"/ic "+ChatColor.GOLD+"pause");
					player.sendMessage(ChatColor.AQUA+"/ic "+ChatColor.GOLD+"continue");
					player.sendMessage(ChatColor.AQUA+"/ic "+ChatColor.GOLD+"stop");
					player.sendMessage(ChatColor.AQUA+"");
					player.sendMessage(ChatColor.AQUA+"By Alex Doe, Sam Roe");
					player.sendMessage(ChatColor.LIGHT_PURPLE+"----- World Map SoldaNo Commands -----");
					return true;
				}

				// Subcommand words are compared case-sensitively, so "Pause" falls through to ID
				// parsing and is rejected as not a number.
				if (args[0].equals("blockmode")){
					if (ItemCleanManager.isRunning){
						player.sendMessage(ChatColor.RED+"There is a task running.");
						player.sendMessage(ChatColor.RED+"/ic stop and try again.");
						return true;
					}else{
						ItemCleanManager.toggleBlockMode();

						if (ItemCleanManager.blockMode){
							player.sendMessage(ChatColor.GREEN+"Blockmode Enabled.");
						} else {
							player.sendMessage(ChatColor.GREEN+"Blockmode Disabled.");
						}
						return true;
					}
				}else if (args[0].equals("pause")){
					if (!ItemCleanManager.isRunning){
						player.sendMessage(ChatColor.RED+"There is no task running.");
						return true;
					}else{
						player.sendMessage(ChatColor.RED+"Paused.");
						ItemCleanManager.pauseWork();
						return true;
					}
				}else if (args[0].equals("continue")){
					if (!ItemCleanManager.isRunning){
						player.sendMessage(ChatColor.RED+"There is no task running.");
						return true;
					}else{
						player.sendMessage(ChatColor.RED+"Continued.");
						ItemCleanManager.continueWork();
						return true;
					}
				}else if (args[0].equals("stop")){
					if (!ItemCleanManager.isRunning){
						player.sendMessage("There is no task running.");
						return true;
					}else{
						player.sendMessage(ChatColor.RED+"Task has terminated.");
						ItemCleanManager.stopWork();
						return true;
					}
				}else if (args[0].equals("confirm")){
					// Refuses while a run is active; otherwise it starts on the player's current
					// world and clears preCheck, so running again needs a fresh ID command.
					if (ItemCleanManager.isRunning){
						player.sendMessage(ChatColor.RED+"Another task is already running.");
						return true;
					}
					if (preCheck == null){
						player.sendMessage(ChatColor.RED+"No IDs selected");
						return true;
					}
					ItemCleanManager.cleanItem(player.getWorld(), preCheck);
					preCheck = null;
					return true;
				}

				// One non-integer argument discards the whole list and leaves any earlier preCheck
				// in place; for example, "/ic 53 abc" stages nothing.
				List<Integer> targetID=new ArrayList<Integer>();
				try {
					for (int i = 0; i < args.length; i++){
						targetID.add(Integer.valueOf(args[i]));
					}
				} catch (NumberFormatException e) {
					player.sendMessage(ChatColor.RED+"only item IDs are allowed.");
					targetID = null;
					return true;
				}

				player.sendMessage(ChatColor.GRAY+"----------------------------------");
				if (ItemCleanManager.blockMode){
					player.sendMessage(ChatColor.LIGHT_PURPLE+"BlockMode: "+ChatColor.GREEN+"Enabled.");
				}else{
					player.sendMessage(ChatColor.LIGHT_PURPLE+"BlockMode: "+ChatColor.RED+"Disabled.");
				}
				player.sendMessage(ChatColor.AQUA+"Selected Items: ");


				// Material.getMaterial(int) looks up a legacy numeric ID and gives null for
				// unknown IDs, which prints as "material: null" and triggers the warning.
				for (int id : targetID){
					if (Material.getMaterial(id) == null)
						showWarning = true;
					player.sendMessage(ChatColor.BOLD+"material: "+Material.getMaterial(id));
				}
				player.sendMessage(ChatColor.GRAY+"----------------------------------");
				player.sendMessage(ChatColor.AQUA+"/ic "+ChatColor.GOLD+"confirm "+ChatColor.AQUA+"to proceed.");

				if (showWarning){
					player.sendMessage(ChatColor.RED+"IF SELECTED ITEM INDICATES "+ChatColor.WHITE+"null"+ChatColor.RED+" or "+ChatColor.WHITE+"UNKNOWN");
					player.sendMessage(ChatColor.RED+"PLEASE DOUBLE CHECK THE ITEM ID.");
					showWarning = false;
				}

				// Replaces any earlier staged list; nothing runs until confirm.
				preCheck = targetID;

				return true;
			}
		}else{
			// Console branch treats the first argument as a world name, but the subcommand words
			// are matched first, so a world with one of those names cannot be selected here.
			if (command.getName().equalsIgnoreCase("soldano") || command.getName().equalsIgnoreCase("ic")) {
				if (args.length < 1){
					log.info("----- World Map SoldaNo Commands -----");
					log.info("ic <worldname> <ids...>");
					log.info("ex) ic targetworld 99");
					log.info("ex) ic someworld 53 11 492 121");
					log.info("");

					log.info("ic blockmode - toggle to remove blocks.");
					log.info("ic pause");
					log.info("ic continue");
					log.info("ic stop");
					log.info("----- World Map SoldaNo Commands -----");
					return true;
				}

				if (args[0].equals("blockmode")){
					if (ItemCleanManager.isRunning){
						log.info("There is a task running.");
						log.info("/ic stop and try again.");
						return true;
					}else{
						ItemCleanManager.toggleBlockMode();

						if (ItemCleanManager.blockMode){
							log.info("Blockmode Enabled.");
						} else {
							log.info("Blockmode Disabled.");
						}
						return true;
					}
				}else if (args[0].equals("pause")){
					if (!ItemCleanManager.isRunning){
						log.info("There is no task running.");
						return true;
					}else{
						log.info("Paused.");
						ItemCleanManager.pauseWork();
						return true;
					}
				}else if (args[0].equals("continue")){
					if (!ItemCleanManager.isRunning){
						log.info("There is no task running.");
						return true;
					}else{
						log.info("Continued.");
						ItemCleanManager.continueWork();
						return true;
					}
				}else if (args[0].equals("stop")){
					if (!ItemCleanManager.isRunning){
						log.info("There is no task running.");
						return true;
					}else{
						log.info("Task has terminated.");
						ItemCleanManager.stopWork();
						return true;
					}
				}else if (args[0].equals("confirm")){
					if (ItemCleanManager.isRunning){
						log.info("Another task is already running.");
						return true;
					}
					if (preCheck == null){
						log.info("No IDs selected");
						return true;
					}
					// Console confirm also needs a world chosen by an earlier ic <world> <ids...>.
					if (targetWorld == null){
						log.info("No world selected");
						return true;
					}
					ItemCleanManager.cleanItem(targetWorld, preCheck);
					preCheck = null;
					return true;
				}

				// A world name alone, such as "ic world", prints the usage and stages nothing.
				if (args.length < 2){
					log.info("ic <worldname> <ids...>");
					log.info("ex) ic targetworld 99");
					log.info("ex) ic someworld 53 11 492 121");
					return true;
				}

				// targetWorld is replaced before the IDs are parsed, so a failed parse still
				// leaves the new world selected alongside the previous preCheck list.
				targetWorld = Bukkit.getWorld(args[0]);
				if (targetWorld == null){
					log.info("no such world named with ["+args[0]+"].");
					return true;
				}

				List<Integer> targetID=new ArrayList<Integer>();
				try {
					// Parsing starts at index 1 because index 0 holds the world name.
					for (int i = 1; i < args.length; i++){
						targetID.add(Integer.valueOf(args[i]));
					}
				} catch (NumberFormatException e) {
					log.info("only item IDs are allowed.");
					targetID = null;
					return true;
				}

				log.info("----------------------------------");
				if (ItemCleanManager.blockMode){
					log.info("BlockMode: Enabled.");
				}else{
					log.info("BlockMode: Disabled.");
				}
				log.info("Selected Items: ");

				for (int id : targetID){
					if (Material.getMaterial(id) == null)
						showWarning = true;
					log.info("material: "+Material.getMaterial(id));
				}
				log.info("----------------------------------");
				log.info("type [ic confirm] to proceed.");

				if (showWarning){
					log.info("IF SELECTED ITEM INDICATES Null or UNKNOWN,");
					log.info("PLEASE DOUBLE CHECK THE ITEM ID.");
					showWarning = false;
				}

				preCheck = targetID;

				return true;
			}
		}

		// Commands other than soldano and ic return false, letting Bukkit report them as
		// unhandled.
		return false; 
	}

	@Override
	public void onDisable() {
		super.onDisable();
	}

	@Override
	public void onEnable() {
		// instance must be set before any run schedules tasks, and log before the console branch
		// runs; the config constructor loads threadNum for startThreads.
		instance = this;
		config = new SoldaNoConfig(getDataFolder());
		log = getLogger();

		super.onEnable();
	}
}
