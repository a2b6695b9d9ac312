/*
 * Builds a smoke volume when a smoke grenade explodes and tracks every live smoke area in one
 * shared static set. handleExplode collects the passable blocks inside an ellipsoid around the
 * blast point, sorts them nearest first, and registers a new SmokeArea. A repeating task then
 * feeds those blocks into the area a few per run, so the smoke grows outward. A separate delayed
 * task removes the area and drops it from the set when its duration ends. fullyCleanup removes
 * every area still tracked in one pass.
 */
package me.meltator.counterStrike.core.preset.grenadeEffect.preset;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import me.meltator.counterStrike.CounterStrike;
import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.builder.item.grenade.BuilderSmokeGrenadeCustomInfo;
import me.meltator.counterStrike.core.game.SmokeArea;
import me.meltator.counterStrike.core.preset.grenadeEffect.IGrenadeEffect;
import me.meltator.counterStrike.utility.MathUtil;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Projectile;
import org.bukkit.scheduler.BukkitRunnable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GrenadeEffectSmokeGrenade implements IGrenadeEffect {

    /**
     * Shared by all explosions; an area is added when its smoke starts and removed by its timed
     * task or by fullyCleanup.
     */
    private final static Set<SmokeArea> activeSmokeAreas = new HashSet<>();

    public static Set<SmokeArea> getActiveSmokeAreas() {
        return activeSmokeAreas;
    }

    @Override
    public void handleExplode(@NotNull Projectile projectile, @NotNull World world, @NotNull Location location, @Nullable Builder customInfo, @NotNull Runnable explodeSound) {
        // Any other custom info, including null, makes the explosion silent and produces no smoke.
        if (customInfo instanceof BuilderSmokeGrenadeCustomInfo smokeInfo) {

            explodeSound.run();

            final double radius = smokeInfo.radius;
            final double yMultiplier = smokeInfo.yMultiplier;
            final double yRadius = radius * yMultiplier;

            final double centerX = location.getX();
            final double centerY = location.getY();
            final double centerZ = location.getZ();

            // The bounding box is widened to whole blocks with floor and ceil so no block that is
            // partly inside the radius is missed.
            final int minX = (int) Math.floor(centerX - radius);
            final int maxX = (int) Math.ceil(centerX + radius);
            final int minZ = (int) Math.floor(centerZ - radius);
            final int maxZ = (int) Math.ceil(centerZ + radius);
            // The lower bound reaches five extra blocks below the ellipsoid; blocks in that extra
            // band are only kept if they still pass the distance check.
            final int minY = (int) Math.floor(centerY - yRadius - 5);
            final int maxY = (int) Math.ceil(centerY + yRadius);

            List<SmokeLocation> locations = new ArrayList<>();
            for (int x = minX; x <= maxX; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    for (int y = minY; y <= maxY; y++) {
                        double blockCenterX = x + 0.5;
                        double blockCenterZ = z + 0.5;
                        double blockCenterY = y + 0.5;

                        double dx = blockCenterX - centerX;
                        double dz = blockCenterZ - centerZ;
                        // Dividing the vertical offset by yMultiplier squashes the sphere into an
                        // ellipsoid: with radius 4 and yMultiplier 0.5, a block centre 2 above the
                        // blast gives dy 4 and sits exactly on the edge.
                        double dy = (blockCenterY - centerY) / yMultiplier;

                        double distance = Math.sqrt(dx * dx + dz * dz + dy * dy);
                        if (distance <= radius) {
                            Block currentBlock = world.getBlockAt(x, y, z);
                            // Solid blocks are skipped, so smoke only fills open space.
                            if (currentBlock.isPassable()) {
                                locations.add(new SmokeLocation(distance, world, x, y, z));
                            }
                        }
                    }
                }
            }

            // Sorting nearest first makes the smoke appear from the centre outward as the task
            // below walks the list.
            locations.sort(Comparator.comparingDouble(SmokeLocation::distance));

            SmokeArea area = new SmokeArea(location, smokeInfo);
            activeSmokeAreas.add(area);

            new BukkitRunnable() {
                final double spreadSpeed = smokeInfo.smokeSpreadSpeed;
                final Iterator<SmokeLocation> iterator = locations.iterator();
                @Override
                public void run() {
                    // spreadSpeed is a double compared against an int counter, so a fractional
                    // speed rounds up: 2.5 adds 3 blocks per run (i = 0, 1, 2).
                    for (int i = 0; i < spreadSpeed; i++) {
                        if (!iterator.hasNext()) {
                            // The task stops itself once every collected block has been added.
                            cancel();
                            return;
                        }

                        SmokeLocation location = iterator.next();
                        area.add(new Location(location.world(), location.x(), location.y(), location.z()));
                    }
                }
            }.runTaskTimer(CounterStrike.getPlugin(), 0L, MathUtil.getActualTickTime(1));

            new BukkitRunnable() {
                @Override
                public void run() {
                    area.remove();
                    activeSmokeAreas.remove(area);
                }
            }.runTaskLater(CounterStrike.getPlugin(), MathUtil.getActualTickTime((long) (smokeInfo.smokeDurationMillis / 1000d * 20d)));
        }
    }

    /**
     * Removes every tracked area at once and empties the set; the per-area delayed tasks are not
     * cancelled here.
     */
    public static void fullyCleanup() {
        for (SmokeArea area : activeSmokeAreas) {
            area.remove();
        }
        activeSmokeAreas.clear();
    }

    /**
     * One candidate block for the smoke, carrying its scaled distance from the blast so the list
     * can be ordered nearest first.
     */
    public record SmokeLocation(
            double distance,
            @NotNull World world,
            int x,
            int y,
            int z
    ) {
    }
}
