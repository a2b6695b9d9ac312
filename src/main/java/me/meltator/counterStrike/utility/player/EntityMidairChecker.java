package me.meltator.counterStrike.utility.player;

import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.util.BoundingBox;
import org.jetbrains.annotations.NotNull;

public class EntityMidairChecker {
    // How far below the feet a block still carries the entity
    private static final double GROUND_DISTANCE = 0.01;

    private EntityMidairChecker() {

    }

    /**
     * Checks whether the entity stands on nothing: every block under the corners of its feet is passable.
     *
     * @param entity entity
     * @return true if the entity is in midair
     */
    public static boolean isInMidair(@NotNull Entity entity) {
        BoundingBox box = entity.getBoundingBox();
        World world = entity.getWorld();
        int y = (int) Math.floor(box.getMinY() - GROUND_DISTANCE);

        for (double x : new double[]{box.getMinX(), box.getMaxX()}) {
            for (double z : new double[]{box.getMinZ(), box.getMaxZ()}) {
                if (!world.getBlockAt((int) Math.floor(x), y, (int) Math.floor(z)).isPassable()) {
                    return false;
                }
            }
        }
        return true;
    }

}
