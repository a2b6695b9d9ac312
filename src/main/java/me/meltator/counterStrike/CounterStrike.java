package me.meltator.counterStrike;

import com.github.retrooper.packetevents.PacketEvents;

import io.github.retrooper.packetevents.factory.spigot.SpigotPacketEventsBuilder;

import java.util.List;

import me.meltator.counterStrike.buildManager.GuiManager;
import me.meltator.counterStrike.buildManager.ItemManager;
import me.meltator.counterStrike.buildManager.MusicKitManager;
import me.meltator.counterStrike.buildManager.PlayerSettingManager;
import me.meltator.counterStrike.config.util.ConfigFile;
import me.meltator.counterStrike.config.util.ModifiableConfigFile;
import me.meltator.counterStrike.core.item.Firearm;
import me.meltator.counterStrike.core.item.Grenade;
import me.meltator.counterStrike.core.preset.grenadeEffect.preset.GrenadeEffectFireGrenade;
import me.meltator.counterStrike.core.preset.grenadeEffect.preset.GrenadeEffectFlashbang;
import me.meltator.counterStrike.core.preset.grenadeEffect.preset.GrenadeEffectSmokeGrenade;
import me.meltator.counterStrike.game.GameManager;
import me.meltator.counterStrike.utility.message.MessageSender;
import me.meltator.counterStrike.utility.packet.HelmetPacketListener;
import me.meltator.counterStrike.utility.player.PlayerSpeedChecker;
import me.meltator.counterStrike.utility.weapon.PlayerAction;
import me.meltator.counterStrike.utility.weapon.ReloadManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

/**
 * Plugin entry point. PacketEvents goes through setAPI and load in onLoad, init in onEnable, and
 * terminate in onDisable, the lifecycle order that library expects.
 */
public final class CounterStrike extends JavaPlugin {

    // Static plugin instance
    private static CounterStrike plugin;

    // List of commands to be registered
    private final List<String> commandRegistered = List.of(
            "cts"
    );

    // Plugin prefix used in the logger
    public static final String pluginPrefix = ChatColor.GOLD + "[CounterStrike] ";

    // PlaceholderAPI expansion (used when PlaceholderAPI is installed)
    private PlaceholderManager placeholderManager;

    // Static getter
    public static CounterStrike getPlugin() {

        // Null before onEnable and after onDisable. KeyManager and the command code call this, so
        // they only work while the plugin is enabled.
        return plugin;

    }

    // Called when the plugin is being loaded
    @Override
    public void onLoad() {

        // Initialize the packetevents api
        PacketEvents.setAPI(SpigotPacketEventsBuilder.build(this));

        // Load the PacketEvents API instance
        PacketEvents.getAPI().load();

    }

    // Called only when plugin is being disabled
    @Override
    public void onDisable() {

        // Retrieve console command sender instance
        ConsoleCommandSender console = Bukkit.getConsoleSender();

        // Send a message to console
        MessageSender.sendConsole(
                console,
                pluginPrefix + ChatColor.GREEN + "Disabling Counter Strike..."
        );

        // Cleanup plugin
        cleanup();

        // Static cleanup
        fullyCleanup();

        // Loop through the commands list, to de-registered plugin controlled commands
        for(String commandString : commandRegistered){

            // Store a nullable command instance
            PluginCommand command = getCommand(commandString);

            // Check if the command exists
            if(command == null){

                // getCommand returns null when the name is not declared in plugin.yml. Such names
                // are skipped rather than failing the shutdown.
                continue;
            }

            // De-Register the commands
            command.setExecutor(null);
            command.setTabCompleter(null);

        }

        // Check if the placeholderManager is existent and if the placeholderAPI plugin exists in the server
        if (placeholderManager != null && Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {

            // Unregister placeholders
            placeholderManager.unregister();

        }

        // Terminate the packet events API instance
        PacketEvents.getAPI().terminate();

        // Send a logging message
        MessageSender.sendConsole(
                console,
                pluginPrefix + ChatColor.GREEN + "Counter Strike disabled successfully."
        );

        // Reset plugin variable
        plugin = null;
    }

    // Called only when plugin is just enabled
    @Override
    public void onEnable() {

        // Set the static variable
        plugin = this;

        // Check if the packetevents plugin exists in the server
        if(getServer().getPluginManager().getPlugin("packetevents") == null){

            // Send a message to the server that the dependency was not found
            MessageSender.sendConsole(
                    Bukkit.getConsoleSender(),
                    pluginPrefix + ChatColor.GREEN + "ProtocolLib not found"
            );

            // Disable the plugin
            getServer().getPluginManager().disablePlugin(this);

            // Returning stops the rest of enable. disablePlugin runs onDisable, so its cleanup
            // runs even though no manager was set up.
            return;

        } else {

            // Initialize the packet events API instance
            PacketEvents.getAPI().init();

        }

        // Initialize the ReloadManager instance
        ReloadManager.setup();

        // Initialize the global config
        ConfigFile.setup();

        // Load the player settings
        PlayerSettingManager.load();

        // Initialize the PlayerSpeedChecker singleton
        PlayerSpeedChecker.setup();

        // Create the command handler
        CommandHandler commandHandler = new CommandHandler();

        // Initialize the GameManager singleton
        GameManager.setup();

        // Initialize the HelmetPacketListener singleton
        HelmetPacketListener.setup();

        // If PlaceholderAPI plugin exists within the server
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {

            // Set up placeholder instance
            placeholderManager = new PlaceholderManager();

            // Register placeholders (When plugin is enabled)
            placeholderManager.register();

        }

        // Loop through the commands list, to register plugin controlled commands
        for(String commandString : commandRegistered){

            // Store a nullable command instance
            PluginCommand command = getCommand(commandString);

            // Check if the command exists
            if(command == null){

                // Undeclared commands are skipped, as in onDisable.
                continue;
            }

            // Register the commands
            command.setExecutor(commandHandler);
            // One handler instance serves as both executor and tab completer for every registered
            // command.
            command.setTabCompleter(commandHandler);

        }

        // Retrieve console command sender instance
        ConsoleCommandSender console = Bukkit.getConsoleSender();

        // Send logging message
        MessageSender.sendConsole(
                console,
                pluginPrefix + ChatColor.GREEN + "Counter Strike loaded!");

        // Send logging message
        MessageSender.sendConsole(
                console,
                pluginPrefix + ChatColor.GREEN + "Version " + getPluginVersion() + ", by ExampleAuthor"
        );

    }

    // Get the version of the plugin used
    @NotNull
    public String getPluginVersion(){

        // The version declared in plugin.yml.
        return getDescription().getVersion();

    }

    // Static cleanup function that cleans up static fields
    public void fullyCleanup(){

        // Clean up static state
        Grenade.fullyCleanup();
        // Static state is cleared only from onDisable. reload() calls cleanup() alone, so this
        // state survives a reload.
        ReloadManager.fullyCleanup();
        PlayerAction.fullyCleanup();
        PlayerSpeedChecker.fullyCleanup();
        ItemManager.fullyCleanup();

        // Clear all the types of grenade effects
        GrenadeEffectFlashbang.fullyCleanup();
        GrenadeEffectSmokeGrenade.fullyCleanup();
        GrenadeEffectFireGrenade.fullyCleanup();

    }

    // Reloads the config, renew managers and settings
    public void reload(){

        // Clean up
        cleanup();

        // Load changed
        load();

    }

    // Terminates all the objects contained inside plugin's managers
    public void cleanup(){

        // Clear all the managers
        GameManager.cleanup();
        // cleanup is shared by reload and onDisable; on disable it runs before fullyCleanup.
        PlayerSettingManager.cleanup();
        ModifiableConfigFile.cleanup();
        ItemManager.cleanup();
        MusicKitManager.cleanup();
        PlayerSettingManager.cleanup();
        GuiManager.cleanup();
        Firearm.cleanup();

    }

    // Loads the programmed singletons
    public void load(){

        // Reload the config
        ConfigFile.load();

        // Reload the games
        GameManager.load();

        // Reload the player settings
        PlayerSettingManager.load();

    }

}
