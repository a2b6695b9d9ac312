/*
 * Turns a landed fire grenade into a spreading fire area, while a burst in the air only shows
 * particles and plays sounds. On the ground it collects standable cells inside a flattened sphere
 * and sorts them nearest first. A timer then feeds them into a FireArea four per tick, and a
 * second task removes the area after the configured duration. Every live area sits in one static
 * set that the getter exposes and fullyCleanup tears down.
 */
package me.meltator.counterStrike.core.preset.grenadeEffect.preset;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import me.meltator.counterStrike.CounterStrike;
import me.meltator.counterStrike.KeyManager;
import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.builder.item.common.BuilderSoundListPair;
import me.meltator.counterStrike.builder.item.grenade.BuilderFireGrenadeCustomInfo;
import me.meltator.counterStrike.core.game.FireArea;
import me.meltator.counterStrike.core.preset.grenadeEffect.IGrenadeEffect;
import me.meltator.counterStrike.utility.MathUtil;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GrenadeEffectFireGrenade implements IGrenadeEffect {
    /**
     * Gets an area on each ground burst and loses it when that area's removal task fires; the set
     * is static, so all fire grenades share it.
     */
    private static final Set<FireArea> activeFireAreas = new HashSet<>();

    public static Set<FireArea> getActiveIncendiaryAreas() {
        return activeFireAreas;
    }

    @Override
    public void handleExplode(@NotNull Projectile projectile, @NotNull World world, @NotNull Location location, @Nullable Builder customInfo, @NotNull Runnable explodeSound) {
        if (customInfo instanceof BuilderFireGrenadeCustomInfo fireInfo) {
            // A passable block directly below means the grenade is still airborne, so no fire is
            // created; customInfo of any other type makes the whole method do nothing.
            if (world.getBlockAt(location.clone().add(0, -1, 0)).isPassable()) {
                world.spawnParticle(Particle.SMOKE, location, 20, 0, 0, 0, 0.1, null, true);
                world.spawnParticle(Particle.FLAME, location, 30, 0, 0, 0, 0.1, null, true);
                world.spawnParticle(Particle.LARGE_SMOKE, location, 15, 0, 0, 0, 0.1, null, true);
                BuilderSoundListPair.play(projectile, fireInfo.explodeAirSounds);
            } else {
                explodeSound.run();

                double radius = fireInfo.fireRadius;
                double yMultiplier = fireInfo.yMultiplier;
                // Vertical reach is the radius scaled by yMultiplier; for example, radius 4 with
                // multiplier 0.5 searches only 2 blocks up and down.
                double yRadius = radius * yMultiplier;

                double centerX = location.getX();
                double centerY = location.getY();
                double centerZ = location.getZ();

                // Floor and ceil widen the integer bounding box so that partly covered edge blocks
                // are still tested.
                int minX = (int) Math.floor(centerX - radius);
                int maxX = (int) Math.ceil(centerX + radius);

                int minZ = (int) Math.floor(centerZ - radius);
                int maxZ = (int) Math.ceil(centerZ + radius);

                int minY = (int) Math.floor(centerY - yRadius);
                int maxY = (int) Math.ceil(centerY + yRadius);

                List<FireLocation> locations = new ArrayList<>();

                for (int x = minX; x <= maxX; x++) {
                    for (int z = minZ; z <= maxZ; z++) {
                        for (int y = minY; y <= maxY; y++) {
                            double blockCenterX = x + 0.5;
                            double blockCenterZ = z + 0.5;
                            double blockCenterY = y + 0.5;

                            double dx = blockCenterX - centerX;
                            double dz = blockCenterZ - centerZ;
                            // Dividing dy by yMultiplier turns the single spherical distance test
                            // into an ellipsoid; with multiplier 0.5, a block centre 2 below the
                            // burst counts as distance 4.
                            double dy = (blockCenterY - centerY) / yMultiplier;

                            double distance = Math.sqrt(dx * dx + dz * dz + dy * dy);

                            if (distance <= radius) {
                                Block currentBlock = world.getBlockAt(x, y, z);
                                // A cell is kept only when the cell itself is passable and the
                                // block under it is neither air nor a light block, so flames rest
                                // on surfaces.
                                if (currentBlock.isPassable()) {
                                    Block belowCurrentBlock = world.getBlockAt(x, y - 1, z);
                                    if (belowCurrentBlock.getType() != Material.AIR && belowCurrentBlock.getType() != Material.LIGHT) {
                                        locations.add(new FireLocation(distance, world, x, y, z));
                                    }
                                }
                            }
                        }
                    }
                }

                // Sorting nearest first makes the fire spread outward from the impact point as the
                // iterator is drained.
                locations.sort(Comparator.comparingDouble(FireLocation::distance));

                FireArea area = new FireArea((Player) projectile.getShooter(), projectile.getPersistentDataContainer().get(KeyManager.grenade(), PersistentDataType.STRING), location, fireInfo);
                activeFireAreas.add(area);

                new BukkitRunnable() {
                    // Because the limit is a double, the loop runs for i = 0, 1, 2 and 3. That
                    // adds four cells per tick until the list runs out, and then the task cancels
                    // itself.
                    final double spreadSpeed = 3.5;

                    final Iterator<FireLocation> iterator = locations.iterator();

                    public void run() {
                        for (int i = 0; i < spreadSpeed; ++i) {
                            if (!iterator.hasNext()) {
                                this.cancel();
                                return;
                            }

                            FireLocation location = iterator.next();

                            area.add(new Location(location.world(), location.x(), location.y(), location.z()));
                        }
                    }
                }.runTaskTimer(CounterStrike.getPlugin(), 0, MathUtil.getActualTickTime(1));

                // Converts milliseconds to ticks at 20 per second before MathUtil adjusts the
                // value; for example, 7000 ms becomes 140 ticks.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        area.remove(false);
                        activeFireAreas.remove(area);
                    }
                }.runTaskLater(CounterStrike.getPlugin(), MathUtil.getActualTickTime((long) (fireInfo.fireDurationMillis / 1000.0 * 20)));
            }
        }
    }

    /**
     * Removes every live area with the true flag and then empties the set.
     */
    public static void fullyCleanup() {
        for (FireArea area: activeFireAreas) {
            area.remove(true);
        }
        activeFireAreas.clear();
    }

    /**
     * One candidate fire cell, which carries its scaled distance so the list can be sorted before
     * spreading.
     */
    record FireLocation(double distance, @NotNull World world, int x, int y, int z) {}
}
