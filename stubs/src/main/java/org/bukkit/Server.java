// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
// The stand-in server's state: one world, the online players, plug-ins, commands, scheduler and the printed output.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public class Server {

    private final File worldContainer;
    private final World world = new World("world");
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ServerTickManager tickManager = new ServerTickManager();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final List<String> output = Collections.synchronizedList(new ArrayList<>());
    private final ConsoleCommandSender console = new Console();
    private ScoreboardManager scoreboardManager;
    private volatile int currentTick;
    private volatile Thread primaryThread;

    public Server(File worldContainer) {
        this.worldContainer = worldContainer;
    }

    public String getName() {
        return "StandIn";
    }

    public String getVersion() {
        return "stand-in (MC: 1.21.4)";
    }

    public String getBukkitVersion() {
        return "1.21.4-R0.1-SNAPSHOT";
    }

    public File getWorldContainer() {
        return worldContainer;
    }

    public World getWorld(String name) {
        // This lookup is exact and case-sensitive; Bukkit ignores case, so getWorld("World") finds
        // this world there but gives null here.
        return world.getName().equals(name) ? world : null;
    }

    public List<World> getWorlds() {
        // The list is immutable here; Bukkit returns a new ArrayList that the caller may change.
        return List.of(world);
    }

    public Collection<? extends Player> getOnlinePlayers() {
        // This is a snapshot copy; Bukkit returns a live unmodifiable view that follows joins and
        // quits.
        return List.copyOf(players.values());
    }

    public Player getPlayerExact(String name) {

        for (Player player : players.values()) {
            if (player.getName().equalsIgnoreCase(name))
                return player;
        }
        return null;

    }

    // Exact name first, else the first player whose name starts with it
    public Player getPlayer(String name) {

        Player exact = getPlayerExact(name);
        if (exact != null)
            return exact;
        for (Player player : players.values()) {
            // The first prefix match in join order wins here; Bukkit picks the name closest in
            // length, so with ab123 joined before ab1, "ab" gives ab123 here and ab1 in Bukkit.
            if (player.getName().toLowerCase(Locale.ROOT).startsWith(name.toLowerCase(Locale.ROOT)))
                return player;
        }
        return null;

    }

    public Player getPlayer(UUID id) {

        for (Player player : players.values()) {
            if (player.getUniqueId().equals(id))
                return player;
        }
        return null;

    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ServerTickManager getServerTickManager() {
        return tickManager;
    }

    public ScoreboardManager getScoreboardManager() {

        if (scoreboardManager == null)
            scoreboardManager = new ScoreboardManager();
        return scoreboardManager;

    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public int getCurrentTick() {
        return currentTick;
    }

    public boolean isPrimaryThread() {
        return Thread.currentThread() == primaryThread;
    }

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Inventory(owner, size, title);
    }

    public BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
        // The flags are ignored here; Bukkit adds them to the bar.
        return new BossBar(title, color, style);
    }

    // To every player and the console; the number of players reached
    public int broadcastMessage(String message) {

        for (Player player : getOnlinePlayers())
            player.sendMessage(message);
        console.sendMessage(message);
        return players.size();

    }

    public PluginCommand getPluginCommand(String name) {

        String lower = name.toLowerCase(Locale.ROOT);
        // Bukkit's command map also knows each command under its plugin prefix, as plugin:name,
        // and that form finds nothing here.
        PluginCommand command = commands.get(lower);
        if (command != null)
            return command;
        for (PluginCommand candidate : commands.values()) {
            if (candidate.getAliases().stream().anyMatch(alias -> alias.equalsIgnoreCase(lower)))
                return candidate;
        }
        return null;

    }

    // Runs "label args..." (no slash) for the sender
    public boolean dispatchCommand(CommandSender sender, String commandLine) {

        String[] parts = commandLine.split(" ");
        PluginCommand command = getPluginCommand(parts[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            return command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        } catch (Throwable e) {
            command.getPlugin().getLogger().log(Level.SEVERE, "Unhandled exception executing command '" + commandLine + "' in plugin " + command.getPlugin().getDescription().getFullName(), e);
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
            return false;
        }

    }

    // Command names for a line without a space, else the command's completions of its last argument
    public List<String> tabComplete(CommandSender sender, String partialLine) {

        int space = partialLine.indexOf(' ');
        if (space < 0) {
            List<String> names = new ArrayList<>();
            for (String name : commands.keySet()) {
                if (name.startsWith(partialLine.toLowerCase(Locale.ROOT)))
                    names.add(name);
            }
            return names;
        }
        PluginCommand command = getPluginCommand(partialLine.substring(0, space));
        if (command == null)
            return List.of();
        String[] args = partialLine.substring(space + 1).split(" ", -1);
        return command.tabComplete(sender, partialLine.substring(0, space), args);

    }

    // Stand-in: the members below are the server's own workings

    public void print(String line) {

        System.out.println(line);
        output.add(line);

    }

    public List<String> getOutput() {
        return output;
    }

    public void registerCommand(PluginCommand command) {
        commands.put(command.getName().toLowerCase(Locale.ROOT), command);
    }

    public void addPlayer(Player player) {
        players.put(player.getName(), player);
    }

    public void removePlayer(Player player) {
        players.remove(player.getName());
    }

    public void setPrimaryThread(Thread thread) {
        this.primaryThread = thread;
    }

    // One tick: tasks, then the world
    public void tick() {

        currentTick++;
        scheduler.tick(currentTick);
        world.tick();

    }

    private class Console implements ConsoleCommandSender {

        @Override
        public void sendMessage(String message) {
            print("CONSOLE " + ChatColor.stripColor(message));
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public Server getServer() {
            return Server.this;
        }

        @Override
        public boolean isOp() {
            return true;
        }

        @Override
        public void setOp(boolean value) {
            throw new UnsupportedOperationException("Cannot change operator status of server console");
        }
    }
}
