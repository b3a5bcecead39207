// Stand-in for a Minecraft server (none can be had here): it loads the plug-in from plugin.yml,
// runs console and player commands, ticks the scheduler 20 times a second and keeps worlds in
// text region files (see World). It does the server's part for SoldaNo and no more.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
    private final File worldContainer;
    private final Logger logger = logger("Server");
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, World> worlds = new HashMap<String, World>();
    private final Map<String, Player> players = new HashMap<String, Player>();
    private final Map<String, Command> commands = new HashMap<String, Command>();
    private final CommandSender console = new CommandSender() {
    };
    private JavaPlugin plugin;

    /**
     * Every folder in the world container that holds region/ is a world named after it; a nether
     * or end world holds it in DIM-1/ or DIM1/, as a server lays them out.
     */
    public StandInServer(File worldContainer) throws Exception {
        this.worldContainer = worldContainer;
        Bukkit.server = this;
        File[] folders = worldContainer.listFiles();
        for (File folder : folders == null ? new File[0] : folders) {
            for (File dimension : new File[] {folder, new File(folder, "DIM-1"), new File(folder, "DIM1")}) {
                if (new File(dimension, "region").isDirectory()) worlds.put(folder.getName(), new World(folder.getName(), dimension));
            }
        }
        players.put("admin", new Player("admin", true, worlds.get("world")));
        players.put("guest", new Player("guest", false, worlds.get("world")));
        load();
    }

    /** Creates the main class that plugin.yml names, registers its commands and enables it. */
    @SuppressWarnings("unchecked")
    private void load() throws Exception {
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(new File(worldContainer, "plugins/" + name), logger(name));
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
            Command command = new Command(entry.getKey());
            commands.put(entry.getKey(), command);
            Object aliases = entry.getValue() == null ? null : entry.getValue().get("aliases");
            for (Object alias : aliases instanceof List ? (List<Object>) aliases : Arrays.asList(aliases)) {
                if (alias != null) commands.put(alias.toString(), command);
            }
        }
        plugin.onEnable();
    }

    /** A logger that prints each record as one line on standard output. */
    private static Logger logger(final String name) {
        Logger logger = Logger.getLogger(name);
        logger.setUseParentHandlers(false);
        for (Handler handler : logger.getHandlers()) {
            logger.removeHandler(handler);
        }
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                String level = record.getLevel() == Level.INFO ? "" : record.getLevel() + ": ";
                System.out.println("[" + name + "] " + level + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return logger;
    }

    public Logger getLogger() {
        return logger;
    }

    public File getWorldContainer() {
        return worldContainer;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    /** "ic world 264" is typed at the console, "admin /ic 264" by the player admin. */
    public void dispatch(String line) {
        CommandSender sender = console;
        String[] words = line.trim().split("\\s+");
        if (words.length > 1 && words[1].startsWith("/") && players.containsKey(words[0])) {
            sender = players.get(words[0]);
            words = Arrays.copyOfRange(words, 1, words.length);
            words[0] = words[0].substring(1);
        }
        if (words[0].isEmpty()) return;
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) {
            if (sender instanceof Player) {
                ((Player) sender).sendMessage("Unknown command");
            } else {
                logger.info("Unknown command");
            }
            return;
        }
        plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void tick() {
        scheduler.tick();
    }

    /** Saves every loaded chunk and disables the plug-in. */
    public void stop() {
        for (World world : worlds.values()) {
            world.saveAll();
        }
        plugin.onDisable();
    }

    /**
     * Takes the server folder (the current folder when none is given) and reads commands from
     * standard input. At its end the server ticks on until no task is scheduled, then stops.
     */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "."));
        final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
        final AtomicBoolean ended = new AtomicBoolean(false);
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
                    for (String line = in.readLine(); line != null; line = in.readLine()) {
                        lines.add(line);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ended.set(true);
            }
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            if (ended.get() && lines.isEmpty() && server.scheduler.isIdle()) break;
            Thread.sleep(50);
            for (String line = lines.poll(); line != null; line = lines.poll()) {
                server.dispatch(line);
            }
            server.tick();
        }
        server.stop();
    }
}
