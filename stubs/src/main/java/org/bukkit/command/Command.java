// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bukkit.entity.Player;

public abstract class Command {

    private final String name;
    private String description;
    private String usageMessage;
    private List<String> aliases;

    protected Command(String name, String description, String usageMessage, List<String> aliases) {
        this.name = name;
        this.description = description;
        this.usageMessage = usageMessage;
        this.aliases = aliases;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    // Names of online players that start with the last argument
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {

        // With no arguments this stub lists every online player, where Bukkit returns an empty
        // list; it also skips Bukkit's check that a player sender can see each name, and it does
        // not sort the names case-insensitively.
        String last = args.length == 0 ? "" : args[args.length - 1].toLowerCase(Locale.ROOT);
        List<String> names = new ArrayList<>();
        for (Player player : sender.getServer().getOnlinePlayers()) {
            if (player.getName().toLowerCase(Locale.ROOT).startsWith(last))
                names.add(player.getName());
        }
        return names;

    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return name;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public Command setAliases(List<String> aliases) {

        this.aliases = aliases;
        return this;

    }

    public String getDescription() {
        return description;
    }

    public Command setDescription(String description) {

        this.description = description;
        return this;

    }

    public String getUsage() {
        return usageMessage;
    }

    public Command setUsage(String usage) {

        this.usageMessage = usage;
        return this;

    }

    @Override
    public String toString() {
        return getClass().getName() + "(" + name + ")";
    }
}
