// Stand-in server (not Paper): loads one plug-in, ticks 20 times a second on a main thread and runs console lines.
// Run: java -cp <stubs jar + libraries> standin.StandInServer <plug-in jar or classes folder>   (folder: -Dstandin.dir, else the current one)
// Tests: start(workDir, plugin), run(line), waitTicks(n), output(), player(name), world(), stop().
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

public final class StandInServer {

    private static final long TICK_NANOS = TimeUnit.MILLISECONDS.toNanos(50);

    private final Server server;
    private final Console console;
    private final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    private final Thread mainThread;
    private final Object tickMonitor = new Object();
    private volatile boolean running = true;

    private StandInServer(File workDir) {

        server = new Server(workDir);
        console = new Console(server);
        HandlerList.unregisterAll();
        Bukkit.setServer(server);
        mainThread = new Thread(this::loop, "Server thread");
        mainThread.setDaemon(true);
        server.setPrimaryThread(mainThread);

    }

    public static void main(String[] args) throws Exception {

        if (args.length != 1) {
            System.err.println("Usage: java -cp <classpath> standin.StandInServer <plug-in jar or classes folder>");
            System.exit(2);
        }
        StandInServer standIn = start(new File(System.getProperty("standin.dir", ".")), new File(args[0]));

        // One console line at a time; stop (or the end of the input) stops the server
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.strip().equals("stop")) {
            if (!line.isBlank())
                standIn.run(line);
        }
        standIn.stop();
        System.exit(0);

    }

    // The stand-in plug-ins, then the plug-in: onLoad, its commands, onEnable
    public static StandInServer start(File workDir, File plugin) {

        StandInServer standIn = new StandInServer(workDir);
        standIn.mainThread.start();
        standIn.onMainThread(() -> standIn.load(plugin));
        return standIn;

    }

    private void load(File file) {

        // These two plug-ins exist only as enabled entries with a name and a version. Unlike
        // Paper, no jar is read for them, so anything the loaded plug-in gets from them comes from
        // the stub classes.
        for (String[] installed : List.of(new String[] {"packetevents", "2.7.0"}, new String[] {"PlaceholderAPI", "2.11.6"})) {
            Plugin plugin = new Plugin(new PluginDescriptionFile(installed[0], installed[1], null));
            server.getPluginManager().addPlugin(plugin);
            server.getPluginManager().enablePlugin(plugin);
        }

        JavaPlugin plugin;
        try {
            plugin = new JavaPluginLoader().loadPlugin(file);
        } catch (Exception e) {
            throw new IllegalStateException("Could not load " + file, e);
        }
        server.getPluginManager().addPlugin(plugin);
        plugin.getLogger().info("Loading " + plugin.getDescription().getFullName());
        try {
            plugin.onLoad();
        } catch (Throwable e) {
            plugin.getLogger().log(Level.SEVERE, "Error occurred while loading " + plugin.getDescription().getFullName(), e);
        }

        plugin.getDescription().getCommands().forEach((name, settings) -> {
            Object aliases = settings.get("aliases");
            List<String> aliasList = aliases instanceof List<?> list ? list.stream().map(String::valueOf).toList()
                    : aliases == null ? List.of() : List.of(String.valueOf(aliases));
            server.registerCommand(new PluginCommand(name, (String) settings.getOrDefault("description", ""),
                    (String) settings.getOrDefault("usage", "/" + name), aliasList, plugin));
        });
        server.getPluginManager().enablePlugin(plugin);

    }

    // Ticks every 50 ms; queued console lines run between ticks
    private void loop() {

        long nextTick = System.nanoTime();
        while (running) {
            try {
                long wait = nextTick - System.nanoTime();
                Runnable job = wait > 0 ? queue.poll(wait, TimeUnit.NANOSECONDS) : null;
                if (job != null) {
                    job.run();
                    continue;
                }
                if (!running)
                    break;
                server.tick();
                synchronized (tickMonitor) {
                    tickMonitor.notifyAll();
                }
                nextTick = Math.max(nextTick + TICK_NANOS, System.nanoTime() - TICK_NANOS);
            } catch (InterruptedException e) {
                break;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    // Runs the job on the main thread and waits for it
    private void onMainThread(Runnable job) {

        if (Thread.currentThread() == mainThread) {
            job.run();
            return;
        }
        FutureTask<Void> task = new FutureTask<>(job, null);
        queue.add(task);
        try {
            task.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            throw new IllegalStateException(e.getCause());
        }

    }

    // A console line; the lines printed while it ran
    public List<String> run(String consoleLine) {

        int from = server.getOutput().size();
        String[] words = consoleLine.strip().split(" +");
        if (words[0].equals("wait") && words.length == 2)
            waitTicks(Integer.parseInt(words[1]));
        else if (words[0].equals("stop"))
            stop();
        else
            onMainThread(() -> console.handle(consoleLine));
        return outputSince(from);

    }

    // Waits (in real time) until that many ticks have passed; the lines printed meanwhile
    public List<String> waitTicks(int ticks) {

        int from = server.getOutput().size();
        int until = server.getCurrentTick() + ticks;
        synchronized (tickMonitor) {
            while (running && server.getCurrentTick() < until) {
                try {
                    tickMonitor.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        return outputSince(from);

    }

    public List<String> output() {
        return outputSince(0);
    }

    private List<String> outputSince(int from) {

        List<String> output = server.getOutput();
        synchronized (output) {
            return new ArrayList<>(output.subList(Math.min(from, output.size()), output.size()));
        }

    }

    public Player player(String name) {
        return server.getOnlinePlayers().stream().filter(player -> player.getName().equals(name)).findFirst().orElse(null);
    }

    public World world() {
        return server.getWorld("world");
    }

    public Server server() {
        return server;
    }

    // Disables the plug-ins (onDisable), stops the main thread and forgets the server
    public void stop() {

        if (!running)
            return;
        onMainThread(() -> server.getPluginManager().disablePlugins());
        running = false;
        mainThread.interrupt();
        try {
            mainThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        synchronized (tickMonitor) {
            tickMonitor.notifyAll();
        }
        HandlerList.unregisterAll();
        Bukkit.setServer(null);

    }
}
