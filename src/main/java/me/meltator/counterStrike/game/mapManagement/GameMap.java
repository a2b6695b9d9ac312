package me.meltator.counterStrike.game.mapManagement;

import java.util.List;
import java.util.Map;
import java.util.Random;

import me.meltator.counterStrike.game.GameTeam;

import org.bukkit.Location;
import org.bukkit.World;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents a game map with spawn points and bomb sites
 */
public class GameMap {
    private final MapType mapType;
    private final String name;
    private final World mapWorld;
    private final Area mapArea;
    private final List<Location> tSpawns;
    private final List<Location> ctSpawns;
    private final Map<BombSite, Area> bombSites;

    public GameMap(@NotNull MapType mapType, @NotNull String name, @NotNull World mapWorld,
                  @NotNull Area mapArea, @NotNull List<Location> TSpawns, 
                  @NotNull List<Location> CTSpawns, @NotNull Map<BombSite, Area> bombSites) {
        this.mapType = mapType;
        this.name = name;
        this.mapWorld = mapWorld;
        this.mapArea = mapArea;
        // The spawn lists and the site map are stored by reference, so later changes the caller
        // makes to them show up here.
        this.tSpawns = TSpawns;
        this.ctSpawns = CTSpawns;
        this.bombSites = bombSites;
    }

    /**
     * Gets a random spawn for the given team
     * 
     * @param team The team to get a spawn for
     * @return A random location from the team's spawn points
     */
    public Location getRandomSpawn(GameTeam team) {
        // Any team other than T gets the CT spawn list.
        List<Location> spawns = team == GameTeam.T ? tSpawns : ctSpawns;
        // Throws if the chosen spawn list is empty, because nextInt needs a positive bound. A new
        // Random is created on every call.
        return spawns.get(new Random().nextInt(spawns.size()));
    }

    @NotNull
    public MapType getMapType() {
        return mapType;
    }

    @NotNull
    public String getName() {
        return name;
    }

    @NotNull
    public World getMapWorld() {
        return mapWorld;
    }

    /**
     * Checks if a location is within the map boundaries
     * 
     * @param loc The location to check
     * @return true if the location is within the map
     */
    public boolean isInMap(@NotNull Location loc) {
        // Worlds are compared by reference, so a location in another world is rejected before the
        // area test runs.
        if (loc.getWorld() != mapWorld) return false;
        return mapArea.isInArea(loc);
    }

    /**
     * Gets the bomb site at a location, if any
     * 
     * @param loc The location to check
     * @return The bomb site, or null if not on a bomb site
     */
    @Nullable
    public BombSite getBombSite(@NotNull Location loc) {
        if (loc.getWorld() != mapWorld) return null;
        // Sites are tested in map iteration order. If two site areas overlap, the first matching
        // entry wins.
        for (Map.Entry<BombSite, Area> entry : bombSites.entrySet()) {
            if (entry.getValue().isInArea(loc)) {
                return entry.getKey();
            }
        }
        return null;
    }
}
