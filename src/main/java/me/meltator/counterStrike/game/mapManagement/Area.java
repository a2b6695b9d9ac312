package me.meltator.counterStrike.game.mapManagement;

import org.bukkit.Location;
import org.jetbrains.annotations.NotNull;

/**
 * The box between two corner locations (both corners included)
 */
public class Area {
    private final double minX;
    private final double minY;
    private final double minZ;
    private final double maxX;
    private final double maxY;
    private final double maxZ;

    public Area(@NotNull Location pos1, @NotNull Location pos2) {
        this.minX = Math.min(pos1.getX(), pos2.getX());
        this.minY = Math.min(pos1.getY(), pos2.getY());
        this.minZ = Math.min(pos1.getZ(), pos2.getZ());
        this.maxX = Math.max(pos1.getX(), pos2.getX());
        this.maxY = Math.max(pos1.getY(), pos2.getY());
        this.maxZ = Math.max(pos1.getZ(), pos2.getZ());
    }

    /**
     * Checks if a location is inside the box (the world is checked by the caller)
     * 
     * @param loc The location to check
     * @return true if the location is within the box
     */
    public boolean isInArea(@NotNull Location loc) {
        return loc.getX() >= minX && loc.getX() <= maxX
                && loc.getY() >= minY && loc.getY() <= maxY
                && loc.getZ() >= minZ && loc.getZ() <= maxZ;
    }
}
