/*
 * Manages one burning incendiary patch: a set of fire block locations that a repeating task draws
 * flames over, collects living entities above, and damages with a ramping amount. The constructor
 * first checks whether the center block lies inside an active smoke area. If so, it plays the
 * extinguish sounds, clears itself and starts no task. Otherwise it starts the damage task and
 * either plays resource-pack fire sounds once or starts a repeating random sound task. Callers
 * fill the area with add, query it with contains, and call remove to cancel the repeating tasks.
 */
package me.meltator.counterStrike.core.game;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import me.meltator.counterStrike.CounterStrike;
import me.meltator.counterStrike.KeyManager;
import me.meltator.counterStrike.builder.item.common.BuilderSoundList;
import me.meltator.counterStrike.builder.item.common.BuilderSoundListPair;
import me.meltator.counterStrike.builder.item.grenade.BuilderFireGrenadeCustomInfo;
import me.meltator.counterStrike.config.MainConfig;
import me.meltator.counterStrike.core.preset.grenadeEffect.preset.GrenadeEffectSmokeGrenade;
import me.meltator.counterStrike.utility.MathUtil;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.damage.DamageSource;
import org.bukkit.damage.DamageType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FireArea {
    private final Location center;
    private final BuilderFireGrenadeCustomInfo customInfo;
    /**
     * contains relies on Location.equals, which compares world, coordinates, yaw and pitch, so
     * stored entries only match queries built the same way.
     */
    private final Set<Location> fireLocs = new HashSet<>();
    private final String grenadeId;
    /**
     * May be null, in which case damage carries no source entity.
     */
    private final Player thrower;

    /**
     * Both stay null until started, and soundTask also stays null in resource-pack mode, which is
     * why remove checks for null.
     */
    private BukkitTask damageTask;
    private BukkitTask soundTask;

    public FireArea(@Nullable Player thrower, @NotNull String grenadeId, @NotNull Location center, @NotNull BuilderFireGrenadeCustomInfo customInfo) {
        this.center = center;
        this.thrower = thrower;
        this.grenadeId = grenadeId;
        this.customInfo = customInfo;

        // A fire landing inside an existing smoke is extinguished immediately
        if (center.getWorld() != null) {
            Set<SmokeArea> areas = GrenadeEffectSmokeGrenade.getActiveSmokeAreas();
            if (areas != null) {
                for (SmokeArea area : areas) {
                    // The center is rebuilt from block coordinates with no rotation, so it can
                    // equal block keys under Location.equals.
                    if (area.contains(new Location(center.getWorld(), center.getBlockX(), center.getBlockY(), center.getBlockZ()))) {
                        BuilderSoundListPair.play(center, customInfo.extinguishSounds);
                        // Passing false skips stopping fire sounds, since none have started, and
                        // returning here leaves both tasks null.
                        remove(false);
                        return;
                    }
                }
            }
        }

        // The timer delay is zero, so damage and particles begin on the first scheduler run after
        // creation.
        startDamageTask();
        startSoundTask();
    }

    private static void particleEffect(@NotNull Location loc) {
        World world = loc.getWorld();
        if (world == null) {
            return;
        }
        // Flames and smoke are offset by half a block to sit over the block center, and the final
        // true forces display for distant viewers.
        world.spawnParticle(Particle.FLAME, loc.clone().add(0.5, 0.3, 0.5), 5, 0.4, 0.05, 0.4, 0, null, true);
        world.spawnParticle(Particle.LARGE_SMOKE, loc.clone().add(0.5, 0.5, 0.5), 1, 0.4, 0.05, 0.4, 0, null, true);
    }

    @Contract("_ -> new")
    private static @NotNull Set<LivingEntity> getEntities(@NotNull Location loc) {
        World world = loc.getWorld();
        if (world == null) {
            return new HashSet<>();
        }
        // Searches a box centered one block above the location, spanning two blocks upward from it
        // and half a block either side in x and z; non-living entities are dropped.
        return world.getNearbyEntities(loc.clone().add(0, 1, 0), 0.5, 1, 0.5).stream()
                .filter(entity -> entity instanceof LivingEntity)
                .map(entity -> (LivingEntity) entity)
                .collect(Collectors.toSet());
    }

    /**
     * Repeated calls only repeat cancellation and clearing, with no further effect.
     */
    public void remove(boolean removeSounds) {
        if (damageTask != null) {
            damageTask.cancel();
        }
        if (soundTask != null) {
            soundTask.cancel();
        }
        // After clearing, contains is false, so later smoke checks no longer see this area.
        fireLocs.clear();

        if (removeSounds && center.getWorld() != null) {
            for (Player player : center.getWorld().getPlayers()) {
                // Only players within 20 blocks of the center have the fire sounds stopped.
                if (player.getLocation().distance(center) > 20) {
                    continue;
                }
                BuilderSoundListPair.stop(player, customInfo.fireSounds);
            }
        }
    }

    /**
     * Stores the location as given, without cloning, so a caller that later mutates it changes the
     * stored key.
     */
    public void add(@NotNull Location loc) {
        fireLocs.add(loc);
    }

    public boolean contains(@NotNull Location loc) {
        return fireLocs.contains(loc);
    }

    private void damageEntities(@NotNull Set<LivingEntity> entities, double damage) {
        for (LivingEntity entity : entities) {
            // Creative and spectator players are never burned.
            if (entity instanceof Player player && (player.getGameMode() == GameMode.CREATIVE || player.getGameMode() == GameMode.SPECTATOR)) {
                continue;
            }

            // Tag the entity so damage handlers can tell which grenade caused it
            PersistentDataContainer container = entity.getPersistentDataContainer();
            // The tag exists only during the damage call, letting listeners that run inside it
            // read which grenade caused the hit.
            container.set(KeyManager.grenadeDamage(), PersistentDataType.STRING, grenadeId);
            if (thrower == null) {
                entity.damage(damage, DamageSource.builder(DamageType.GENERIC).build());
            } else {
                entity.damage(damage, DamageSource.builder(DamageType.GENERIC).withDirectEntity(thrower).withCausingEntity(thrower).build());
            }
            container.remove(KeyManager.grenadeDamage());

            // Invulnerability is reset one tick later so the next damage run is not absorbed by
            // the entity's hurt cooldown.
            new BukkitRunnable() {
                @Override
                public void run() {
                    entity.setNoDamageTicks(0);
                }
            }.runTaskLater(CounterStrike.getPlugin(), 1);
        }
    }

    private void startDamageTask() {
        if (damageTask != null && !damageTask.isCancelled()) {
            return;
        }

        // Each run draws every fire block and gathers entities into a set, so an entity touching
        // several blocks is hit once per run; it then applies the current damage.
        damageTask = new BukkitRunnable() {
            private int age = 0;

            @Override
            public void run() {
                Set<LivingEntity> entities = new HashSet<>();
                for (Location loc : fireLocs) {
                    particleEffect(loc);
                    entities.addAll(getEntities(loc));
                }

                // Damage ramps up over the first ticks of the fire
                if (age < 8) {
                    age++;
                }

                // age climbs by one per run up to 8, so damage goes 0.2, 0.4 and so on, staying at
                // 1.6 from the eighth run on.
                damageEntities(entities, (double) age / 5);
            }
        }.runTaskTimer(CounterStrike.getPlugin(), 0, MathUtil.getActualTickTime(4));
    }

    private void startSoundTask() {
        if (soundTask != null && !soundTask.isCancelled()) {
            return;
        }

        // With the resource pack, the fire sounds play once at the block-centered location and no
        // task is scheduled.
        if (MainConfig.getConfig().resourcePack) {
            BuilderSoundList.play(center.clone().add(0.5, 0.5, 0.5), customInfo.fireSounds.soundsWithResourcePack);
        } else {
            // Without the resource pack, each period every fire block independently has a 50
            // percent chance of playing a fire sound.
            soundTask = new BukkitRunnable() {
                @Override
                public void run() {
                    for (Location loc : fireLocs) {
                        if (new Random().nextDouble() < 0.5) {
                            BuilderSoundList.play(loc.clone().add(0.5, 0.5, 0.5), customInfo.fireSounds.soundsWithoutResourcePack);
                        }
                    }
                }
            }.runTaskTimer(CounterStrike.getPlugin(), 0L, MathUtil.getActualTickTime(10L));
        }
    }

    public Location getCenter() {
        return center;
    }
}
