// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
package org.bukkit.scoreboard;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.ChatColor;

public class Team {

    private final Scoreboard scoreboard;
    private final String name;
    private final Set<String> entries = new LinkedHashSet<>();
    private final Map<Option, OptionStatus> options = new EnumMap<>(Option.class);
    private String displayName;
    private String prefix = "";
    private String suffix = "";
    private ChatColor color = ChatColor.RESET;
    private boolean allowFriendlyFire = true;
    private boolean registered = true;

    Team(Scoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
        this.displayName = name;
    }

    public String getName() {
        return name;
    }

    public Scoreboard getScoreboard() {
        return registered ? scoreboard : null;
    }

    public String getDisplayName() {
        check();
        return displayName;
    }

    /**
     * Unlike Bukkit, which rejects a null display name, prefix, suffix or colour with
     * IllegalArgumentException, these setters store null.
     */
    public void setDisplayName(String displayName) {
        check();
        this.displayName = displayName;
    }

    public String getPrefix() {
        check();
        return prefix;
    }

    public void setPrefix(String prefix) {
        check();
        this.prefix = prefix;
    }

    public String getSuffix() {
        check();
        return suffix;
    }

    public void setSuffix(String suffix) {
        check();
        this.suffix = suffix;
    }

    public ChatColor getColor() {
        check();
        return color;
    }

    public void setColor(ChatColor color) {
        check();
        this.color = color;
    }

    public boolean allowFriendlyFire() {
        check();
        return allowFriendlyFire;
    }

    public void setAllowFriendlyFire(boolean enabled) {
        check();
        this.allowFriendlyFire = enabled;
    }

    public OptionStatus getOption(Option option) {
        check();
        return options.getOrDefault(option, OptionStatus.ALWAYS);
    }

    public void setOption(Option option, OptionStatus status) {
        check();
        options.put(option, status);
    }

    // An entry is in one team of a scoreboard at most: it leaves its old team
    public void addEntry(String entry) {

        check();
        Team old = scoreboard.getEntryTeam(entry);
        if (old != null)
            old.entries.remove(entry);
        entries.add(entry);

    }

    public boolean removeEntry(String entry) {
        check();
        return entries.remove(entry);
    }

    public boolean hasEntry(String entry) {
        check();
        return entries.contains(entry);
    }

    public Set<String> getEntries() {
        check();
        return Set.copyOf(entries);
    }

    public int getSize() {
        check();
        return entries.size();
    }

    public void unregister() {

        check();
        scoreboard.remove(this);
        entries.clear();
        registered = false;

    }

    private void check() {

        if (!registered)
            throw new IllegalStateException("Unregistered scoreboard component");

    }

    public enum Option {
        NAME_TAG_VISIBILITY,
        DEATH_MESSAGE_VISIBILITY,
        COLLISION_RULE
    }

    public enum OptionStatus {
        ALWAYS,
        NEVER,
        FOR_OTHER_TEAMS,
        FOR_OWN_TEAM
    }
}
