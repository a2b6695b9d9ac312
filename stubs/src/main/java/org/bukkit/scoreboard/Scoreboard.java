// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class Scoreboard {

    private final Map<String, Team> teams = new LinkedHashMap<>();

    /**
     * A null name gives null here, where Bukkit's scoreboard throws IllegalArgumentException.
     */
    public Team getTeam(String name) {
        return teams.get(name);
    }

    public Team registerNewTeam(String name) {

        if (teams.containsKey(name))
            throw new IllegalArgumentException("Team name '" + name + "' is already in use");
        Team team = new Team(this, name);
        teams.put(name, team);
        return team;

    }

    public Set<Team> getTeams() {
        return Set.copyOf(teams.values());
    }

    public Team getEntryTeam(String entry) {

        for (Team team : teams.values()) {
            if (team.hasEntry(entry))
                return team;
        }
        return null;

    }

    void remove(Team team) {
        teams.remove(team.getName());
    }
}
