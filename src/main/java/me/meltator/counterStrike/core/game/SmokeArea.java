/*
 * Tracks one smoke cloud as a map from smoke block locations to a cleared-time counter. Two
 * repeating tasks share that map: one draws gust particles at every block whose counter is zero,
 * and the other counts each positive counter down by one per run. heExplode raises the counters of
 * blocks near a blast, opening a temporary hole in the smoke. On creation the area puts out any
 * fire area containing its center block, and remove cancels both tasks and empties the map.
 */
package me.meltator.counterStrike.core.game;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import me.meltator.counterStrike.CounterStrike;
import me.meltator.counterStrike.builder.item.common.BuilderSoundListPair;
import me.meltator.counterStrike.builder.item.grenade.BuilderSmokeGrenadeCustomInfo;
import me.meltator.counterStrike.core.preset.grenadeEffect.preset.GrenadeEffectFireGrenade;
import me.meltator.counterStrike.utility.MathUtil;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.jetbrains.annotations.NotNull;

public class SmokeArea {
    private final Location center;
    private final BuilderSmokeGrenadeCustomInfo customInfo;
    // Smoke block location -> remaining ticks it stays cleared by an HE blast
    private final Map<Location, Integer> smokeLoc = new HashMap<>();
    /**
     * Both tasks are created together by startParticleTask in the constructor.
     */
    private BukkitTask particleTask;
    private BukkitTask heExplodeTask;

    public SmokeArea(@NotNull Location center, @NotNull BuilderSmokeGrenadeCustomInfo customInfo) {
        this.center = center;
        this.customInfo = customInfo;

        // Tasks start before any block is added, so early runs draw nothing until add fills the
        // map.
        startParticleTask();

        if (center.getWorld() != null) {
            for (FireArea area : GrenadeEffectFireGrenade.getActiveIncendiaryAreas()) {
                if (area.contains(new Location(center.getWorld(), center.getBlockX(), center.getBlockY(), center.getBlockZ()))) {
                    BuilderSoundListPair.play(center, customInfo.extinguishSounds);
                    // Passing true also stops fire sounds for nearby players, and every matching
                    // fire area is put out, not just the first.
                    area.remove(true);
                }
            }
        }
    }

    private static void particleEffect(@NotNull Location loc) {
        World world = loc.getWorld();
        if (world == null) {
            return;
        }
        // Two gusts are drawn per block, one at its center and one at its far corner, with force
        // set so distant players see them.
        world.spawnParticle(Particle.GUST, loc.clone().add(0.5, 0.2, 0.5), 1, 0, 0, 0, 0, null, true);
        world.spawnParticle(Particle.GUST, loc.clone().add(1, 0.2, 1), 1, 0, 0, 0, 0, null, true);
    }

    /**
     * After clearing, contains returns false, so new fires are no longer blocked by this smoke.
     */
    public void remove() {
        if (particleTask != null) {
            particleTask.cancel();
        }
        if (heExplodeTask != null) {
            heExplodeTask.cancel();
        }
        smokeLoc.clear();
    }

    /**
     * Stores a clone with a zero counter, so the block starts visible; adding an existing block
     * resets its counter.
     */
    public void add(@NotNull Location location) {
        smokeLoc.put(location.clone(), 0);
    }

    public void heExplode(@NotNull Location heLocation, double maxDistance, long duration) {
        boolean success = false;
        // Walks a copy of the keys while writing new values back.
        for (Location loc : new HashSet<>(smokeLoc.keySet())) {
            double distance = heLocation.distance(loc);
            if (distance > maxDistance) {
                continue;
            }
            // The counter gains the duration in ticks scaled by closeness, so 3000 ms, radius 5
            // and distance 2 give ceil(3 * 20 * 3 / 5) = 36. A block exactly at the radius gains
            // 0, and repeated blasts add up.
            success = true;

            // Closer blocks stay cleared longer
            smokeLoc.put(loc, smokeLoc.getOrDefault(loc, 0) + (int) Math.ceil((duration / 1000.0) * 20 * (maxDistance - distance) / maxDistance));
        }
        // The extinguish sound plays once per blast, and only if at least one block was in range.
        if (success) {
            BuilderSoundListPair.play(center, customInfo.extinguishSounds);
        }
    }

    /**
     * Matches only a Location equal to a stored key, compared by world, coordinates, yaw and
     * pitch.
     */
    public boolean contains(@NotNull Location loc) {
        return smokeLoc.containsKey(loc);
    }

    private void startParticleTask() {
        particleTask = new BukkitRunnable() {
            @Override
            public void run() {
                for (Location loc : smokeLoc.keySet()) {
                    // A positive counter means a blast has cleared the block, so no particles are
                    // drawn there.
                    if (smokeLoc.getOrDefault(loc, 0) <= 0) {
                        particleEffect(loc);
                    }
                }
            }
        }.runTaskTimer(CounterStrike.getPlugin(), 0, MathUtil.getActualTickTime(1));

        // Counts down in the same period as the particle task, so a counter of 36 hides the block
        // for 36 runs.
        heExplodeTask = new BukkitRunnable() {
            @Override
            public void run() {
                for (Location loc : new HashSet<>(smokeLoc.keySet())) {
                    int level = smokeLoc.getOrDefault(loc, 0);
                    // Counters never go below zero, and blocks already visible are skipped.
                    if (level <= 0) {
                        continue;
                    }
                    level--;
                    smokeLoc.put(loc, level);
                }
            }
        }.runTaskTimer(CounterStrike.getPlugin(), 0, MathUtil.getActualTickTime(1));
    }

    public Location getCenter() {
        return center;
    }
}
