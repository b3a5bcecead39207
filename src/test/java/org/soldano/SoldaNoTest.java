/*
 * Drives the SoldaNo plug-in end to end through StandInServer by writing text region files into a
 * temporary folder, typing console or player commands, ticking the scheduler and checking printed
 * text, saved region lines and block types. The before hook writes the worlds and redirects
 * standard output before the server starts, so output from enabling is captured. The after hook
 * drains scheduled work, saves chunks and restores the console. send and run share one buffer,
 * which each call resets, and the pause test reads ItemCleanManager's static counters directly.
 */
package org.soldano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.soldano.main.ItemCleanManager;

/**
 * Drives the plug-in as the stand-in server loads it: a world of two region files, one of them
 * negative, with chests of diamonds (264), stone (1) and dirt (3), and diamond ore blocks (56);
 * and a nether world, which keeps its region folder in DIM-1.
 */
public class SoldaNoTest {
    /**
     * Each test gets a fresh server folder, so config.properties and region edits from one test
     * never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Loggers and Player.sendMessage both print to System.out, so everything lands here.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream console = System.out;
    private StandInServer server;

    @Before
    public void start() throws Exception {
        // Chest lines give stacks as id:amount. The diamond stacks total 64+10+1+3 = 78 over three
        // chests. The block at 500,64,500 is in chunk 31,31, still region 0.0, since 31>>5 is 0.
        // The block at -20 falls in chunk -2, and -2>>5 is -1, so it goes in region -1.0.
        write("world/region/r.0.0.mca", "5 64 5 54 264:64 264:10 1:5", "5 63 5 1", "40 10 40 56", "500 64 500 54 264:1 3:1");
        write("world/region/r.-1.0.mca", "-20 70 40 54 264:3 3:7", "-20 10 40 56");
        // The server registers world_nether from DIM-1, so the world is known but has no region
        // folder of its own.
        write("world_nether/DIM-1/region/r.0.0.mca", "0 64 0 1");
        // This must come before the server is built so that output from onEnable is caught;
        // autoflush keeps the buffer current.
        System.setOut(new PrintStream(out, true));
        server = new StandInServer(folder.getRoot());
    }

    @After
    public void stop() {
        // Runs any task a test left going to completion, so stop saves finished chunks rather than
        // a run in mid-course.
        run();
        // Writes every loaded chunk back to its region file and calls onDisable.
        server.stop();
        System.setOut(console);
    }

    private void write(String name, String... lines) throws IOException {
        File file = new File(folder.getRoot(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), Arrays.asList(lines));
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(folder.getRoot(), name).toPath()), StandardCharsets.UTF_8);
    }

    /** Types each line, returning what was printed. */
    private String send(String... lines) {
        // Resetting here means the result holds only the output of these lines.
        out.reset();
        for (String line : lines) {
            server.dispatch(line);
        }
        return out.toString();
    }

    /** Types each line, then ticks until nothing is scheduled, returning what was printed. */
    private String run(String... lines) {
        send(lines);
        while (!Bukkit.getScheduler().isIdle()) {
            server.tick();
        }
        return out.toString();
    }

    private Material block(int x, int y, int z) {
        // Splits world coordinates into chunk and in-chunk parts. For x=-20, -20>>4 is -2 and
        // -20&15 is 12. A chunk that is already loaded is returned as is, so unsaved changes show.
        return Bukkit.getWorld("world").getChunkAt(x >> 4, z >> 4).getBlock(x & 15, y, z & 15).getType();
    }

    @Test
    public void enableWritesConfigAndReadsTheChangedThreadNum() throws Exception {
        // Enabling writes the default config when none exists.
        assertTrue(read("plugins/SoldaNo/config.properties").contains("threadNum=4"));
        write("plugins/SoldaNo/config.properties", "threadNum=four");
        server = new StandInServer(folder.getRoot());
        // A value that is not a number is replaced with the default on the next enable.
        assertTrue(read("plugins/SoldaNo/config.properties").contains("threadNum=4"));
        write("plugins/SoldaNo/config.properties", "threadNum=2");
        server = new StandInServer(folder.getRoot());
        // With threadNum=2, a start line is printed for #1 but none for #2.
        String printed = run("ic world 264", "ic confirm");
        assertTrue(printed.contains("Theread #1 started"));
        assertFalse(printed.contains("Theread #2 started"));
        write("plugins/SoldaNo/config.properties", "threadNum=4");
        server = new StandInServer(folder.getRoot());
    }

    @Test
    public void helpListsTheCommands() {
        String player = send("admin /ic");
        assertTrue(player.contains("[admin] \u00a7d----- World Map SoldaNo Commands -----"));
        assertTrue(player.contains("[admin] \u00a7b/ic \u00a76blockmode - toggle to remove blocks."));
        assertTrue(send("ic").contains("[SoldaNo] ic <worldname> <ids...>"));
    }

    @Test
    public void playersWhoAreNotOperatorsAreRefused() {
        for (String args : new String[] {"", " 264", " blockmode", " confirm", " stop"}) {
            // Exact equality shows that the red refusal is the only output for each subcommand,
            // including a bare /ic.
            assertEquals("[guest] \u00a7cOnly OPs are allowed to access this command.\n", send("guest /ic" + args));
        }
    }

    @Test
    public void selectionShowsMaterialsAndIsWhatConfirmRuns() throws Exception {
        // A player gives only ids; the world is the player's own, which is world.
        String printed = send("admin /ic 264 1");
        assertTrue(printed.contains("BlockMode: \u00a7cDisabled."));
        assertTrue(printed.contains("material: DIAMOND\n"));
        assertTrue(printed.contains("material: STONE\n"));
        run("admin /ic confirm");
        // Both the diamond and stone stacks left the chest, while the stone block below stays
        // because block mode is off.
        assertTrue(read("world/region/r.0.0.mca").contains("5 64 5 54\n"));
        assertEquals(Material.STONE, block(5, 63, 5));
    }

    @Test
    public void confirmRemovesTheItemsFromEveryChestAndPrintsTotals() throws Exception {
        String printed = run("ic world 264", "ic confirm");
        // Each region file spans 32 by 32 chunks, since World.regionFile shifts by 5, so two files
        // give 2 × 1024 = 2048.
        assertTrue(printed.contains("Found 2048 chunk candidates in 2 files"));
        assertTrue(printed.contains("inventory found at Location{world=world,x=-20.0,y=70.0,z=40.0}"));
        assertTrue(printed.contains("found [DIAMOND] and removed it"));
        // 1000 × 100 / 2048 is 48.8, printed as 48.
        assertTrue(printed.contains("progress: 1000/2048(chunks) percentil:48%"));
        assertTrue(printed.contains("TotalChuncks Processed: 2048\nTotalInventory processed: 3\nTotalItems processed: \nDIAMOND - 78\n"));
        // Other stacks keep their slots, and only the selected id is stripped.
        assertTrue(read("world/region/r.0.0.mca").contains("5 64 5 54 1:5\n"));
        assertTrue(read("world/region/r.0.0.mca").contains("500 64 500 54 3:1\n"));
        assertTrue(read("world/region/r.-1.0.mca").contains("-20 70 40 54 3:7\n"));
        assertFalse(read("world/region/r.0.0.mca").contains("264:"));
    }

    @Test
    public void blockModeAlsoReplacesTheSelectedBlocksWithAir() {
        assertTrue(send("ic blockmode").contains("Blockmode Enabled."));
        String printed = run("ic world 56", "ic confirm");
        // x=12 z=8 are in-chunk coordinates, matching the ore at -20,10,40: -20&15 is 12 and 40&15
        // is 8.
        assertTrue(printed.contains("target block [DIAMOND_ORE] found at x=12 y=10 z=8"));
        assertTrue(printed.contains("TotalBlocks processed: \nDIAMOND_ORE - 2\n"));
        assertEquals(Material.AIR, block(40, 10, 40));
        assertEquals(Material.AIR, block(-20, 10, 40));
        // Stone was not selected, so it survives even in block mode.
        assertEquals(Material.STONE, block(5, 63, 5));
        assertTrue(send("ic blockmode").contains("Blockmode Disabled."));
    }

    @Test
    public void pauseHoldsTheRunUntilContinue() {
        send("ic world 264", "ic confirm");
        // Waits for the first chunk to be taken, because Queueleft equals TotalQueue until then.
        while (ItemCleanManager.Queueleft == ItemCleanManager.TotalQueue) {
            server.tick();
        }
        assertTrue(send("ic pause").contains("Paused."));
        int left = ItemCleanManager.Queueleft;
        for (int i = 0; i < 100; i++) {
            server.tick();
        }
        // A hundred paused ticks take nothing from the queue.
        assertEquals(left, ItemCleanManager.Queueleft);
        assertTrue(send("ic continue").contains("Continued."));
        assertTrue(run().contains("TotalChuncks Processed: 2048\n"));
    }

    @Test
    public void stopEndsTheRunAndTheNextRunStartsClean() throws Exception {
        send("ic world 264", "ic confirm");
        for (int i = 0; i < 5; i++) {
            server.tick();
        }
        String printed = send("ic stop");
        assertTrue(printed.contains("Task has terminated."));
        assertTrue(printed.contains("---------SoldaNo Result---------"));
        // Stop removes the task from the scheduler at once, with no ticks needed.
        assertTrue(Bukkit.getScheduler().isIdle());
        printed = run("ic world 3", "ic confirm");
        assertTrue(printed.contains("TotalChuncks Processed: 2048\n"));
        // No diamond totals carry over from the stopped run into the new one.
        assertFalse(printed.contains("DIAMOND"));
        // These diamond stacks survive, so the stopped run had not reached these chests, and the
        // second run removed only the dirt.
        assertTrue(read("world/region/r.0.0.mca").contains("500 64 500 54 264:1\n"));
        assertTrue(read("world/region/r.-1.0.mca").contains("-20 70 40 54 264:3\n"));
    }

    @Test
    public void selectionKeepsUnknownIdsAndRejectsBadTokens() throws Exception {
        String printed = send("admin /ic 264 9999");
        assertTrue(printed.contains("material: null\n"));
        assertTrue(printed.contains("PLEASE DOUBLE CHECK THE ITEM ID."));
        assertFalse(send("admin /ic 1").contains("DOUBLE CHECK"));
        assertTrue(send("admin /ic 264 9999").contains("DOUBLE CHECK"));
        // A bad token rejects the whole selection and leaves the earlier 264 9999 selection in
        // place; the confirm below removes its diamonds.
        assertTrue(send("admin /ic 3 x").contains("only item IDs are allowed."));
        assertTrue(send("ic world 3 x").contains("only item IDs are allowed."));
        run("admin /ic confirm");
        assertTrue(read("world/region/r.0.0.mca").contains("5 64 5 54 1:5\n"));
        // Confirm uses up the selection, so neither sender has one afterwards.
        assertTrue(send("admin /ic confirm").contains("No IDs selected"));
        assertTrue(send("ic confirm").contains("No IDs selected"));
    }

    @Test
    public void consoleNeedsAKnownWorldToSelectAndToConfirm() {
        assertTrue(send("ic world_nether 264", "ic confirm").contains("no region folder at"));
        assertTrue(send("ic world").contains("ic <worldname> <ids...>"));
        assertTrue(send("ic nowhere 264").contains("no such world named with [nowhere]."));
        // The player's ids give the console no world, and the console's refusal leaves the
        // player's selection for its own confirm.
        assertTrue(send("admin /ic 264", "ic confirm").contains("No world selected"));
        assertTrue(send("admin /ic confirm").contains("Found 2048 chunk candidates"));
    }

    @Test
    public void commandsAreRefusedInTheWrongState() {
        // An empty prefix sends as the console, and "admin /" sends as the operator player.
        for (String sender : new String[] {"", "admin /"}) {
            for (String command : new String[] {"pause", "continue", "stop"}) {
                assertTrue(send(sender + "ic " + command).contains("There is no task running."));
            }
        }
        send("ic world 264", "ic confirm");
        // One tick is enough to start the task.
        server.tick();
        assertTrue(send("ic blockmode").contains("There is a task running."));
        assertTrue(send("admin /ic blockmode").contains("There is a task running."));
        assertTrue(send("ic world 1", "ic confirm").contains("Another task is already running."));
        assertTrue(send("admin /ic 1", "admin /ic confirm").contains("Another task is already running."));
        // The refused commands changed nothing, so the first run still removes all 78 diamonds.
        assertTrue(run().contains("DIAMOND - 78\n"));
    }
}
