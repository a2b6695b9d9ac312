// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {

    private final Plugin owningPlugin;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name, String description, String usage, List<String> aliases, Plugin owner) {

        super(name, description, usage, aliases);
        this.owningPlugin = owner;
        this.executor = owner instanceof CommandExecutor pluginExecutor ? pluginExecutor : null;

    }

    // Runs the executor; a false answer shows the usage
    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {

        // Bukkit throws a CommandException here rather than an IllegalStateException. It then
        // tests the command's permission and returns true without running the executor when the
        // sender lacks it; this stub has no permission test.
        if (!owningPlugin.isEnabled())
            throw new IllegalStateException("Cannot execute command '" + commandLabel + "' in plugin " + owningPlugin.getDescription().getFullName() + " - plugin is disabled.");
        boolean success = executor != null && executor.onCommand(sender, this, commandLabel, args);
        if (!success && getUsage() != null && !getUsage().isEmpty()) {
            for (String line : getUsage().replace("<command>", commandLabel).split("\n"))
                sender.sendMessage(line);
        }
        return success;

    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {

        List<String> completions = null;
        if (completer != null)
            completions = completer.onTabComplete(sender, this, alias, args);
        if (completions == null && executor instanceof TabCompleter executorCompleter)
            completions = executorCompleter.onTabComplete(sender, this, alias, args);
        return completions == null ? super.tabComplete(sender, alias, args) : completions;

    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor == null ? (owningPlugin instanceof CommandExecutor pluginExecutor ? pluginExecutor : null) : executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    public TabCompleter getTabCompleter() {
        return completer;
    }

    public Plugin getPlugin() {
        return owningPlugin;
    }
}
