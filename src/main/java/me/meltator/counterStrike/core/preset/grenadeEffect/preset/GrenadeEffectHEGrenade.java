/*
 * Handles an HE burst: it plays the sound and particles, then disturbs any active smoke area whose
 * centre is within 15 blocks. It damages every living entity within the configured radius, with
 * damage falling linearly to zero at the edge and then adjusted by Firearm.getTargetDamageChest
 * with the penetration value. Damaged players are also deafened using the flashbang's shared task
 * map and ring sounds, so an HE hit replaces any deafening already in progress.
 */
package me.meltator.counterStrike.core.preset.grenadeEffect.preset;

import java.util.Set;

import me.meltator.counterStrike.CounterStrike;
import me.meltator.counterStrike.KeyManager;
import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.builder.item.grenade.BuilderHEGrenadeCustomInfo;
import me.meltator.counterStrike.core.game.SmokeArea;
import me.meltator.counterStrike.core.item.Firearm;
import me.meltator.counterStrike.core.preset.grenadeEffect.IGrenadeEffect;
import me.meltator.counterStrike.utility.ServerUtil;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.damage.DamageSource;
import org.bukkit.damage.DamageType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GrenadeEffectHEGrenade implements IGrenadeEffect {
    @Override
    public void handleExplode(@NotNull Projectile projectile, @NotNull World world, @NotNull Location location, @Nullable Builder customInfo, @NotNull Runnable explodeSound) {
        if (customInfo instanceof BuilderHEGrenadeCustomInfo heInfo) {
            explodeSound.run();

            world.spawnParticle(Particle.SMOKE, location, 20, 0, 0, 0, 0.2, null, true);
            world.spawnParticle(Particle.FLAME, location, 30, 0, 0, 0, 0.2, null, true);
            world.spawnParticle(Particle.LARGE_SMOKE, location, 10, 0, 0, 0, 0.2, null, true);
            world.spawnParticle(Particle.WHITE_SMOKE, location, 7, 0, 0, 0, 0.1, null, true);

            Set<SmokeArea> areas = GrenadeEffectSmokeGrenade.getActiveSmokeAreas();
            // Each smoke area within 15 blocks gets heExplode with the burst point and the fixed
            // values 6 and 3000L, whatever this grenade's own settings are.
            if (areas != null) {
                for (SmokeArea area: areas) {
                    double distance = location.distance(area.getCenter());

                    if (distance < 15) {
                        area.heExplode(location, 6, 3000L);
                    }
                }
            }

            // Checks every living entity in the world; only creative and spectator players are
            // skipped, so mobs are hit too.
            for (LivingEntity entity: world.getEntitiesByClass(LivingEntity.class)) {
                if (entity instanceof Player player) {
                    if (
                            player.getGameMode() == GameMode.CREATIVE ||
                            player.getGameMode() == GameMode.SPECTATOR
                    ) {
                        continue;
                    }
                }

                double distance = location.distance(entity.getLocation());
                if (distance > heInfo.radius) continue;

                // Linear falloff: damage 100, radius 10 and distance 4 give 100 × 6/10 = 60 before
                // the armour step.
                double targetDamage = heInfo.damage * ((heInfo.radius - distance) / heInfo.radius);

                EntityEquipment equipment = entity.getEquipment();

                targetDamage = Firearm.getTargetDamageChest(equipment, targetDamage, heInfo.penetration);

                PersistentDataContainer container = entity.getPersistentDataContainer();
                // The key exists only for the duration of the damage call and is removed straight
                // after it.
                container.set(KeyManager.grenadeDamage(), PersistentDataType.STRING, "he_grenade");

                Player shooter = (Player) projectile.getShooter();
                // With no shooter the damage source has no direct or causing entity; otherwise the
                // projectile and the shooter are attached to it.
                if (shooter == null) {
                    entity.damage(targetDamage, DamageSource.builder(DamageType.PLAYER_EXPLOSION).build());
                } else {
                    entity.damage(targetDamage, DamageSource.builder(DamageType.PLAYER_EXPLOSION)
                        .withDirectEntity(projectile)
                        .withCausingEntity(shooter)
                        .build());
                }

                container.remove(KeyManager.grenadeDamage());

                if (entity instanceof Player victim) {
                    PersistentDataContainer victimContainer = victim.getPersistentDataContainer();
                    victimContainer.set(KeyManager.deafen(), PersistentDataType.DOUBLE, 0.0);

                    // Cancels any earlier flash or HE deafen task for this victim before this one
                    // replaces it in the shared map.
                    if (GrenadeEffectFlashbang.removeDeafenTasks.containsKey(victim)) {
                        GrenadeEffectFlashbang.removeDeafenTasks.get(victim).cancel();
                    }

                    GrenadeEffectFlashbang.playExplosionRing(victim, heInfo.explosionRing, heInfo.explosionRingFadeout);


                    // Deafness lasts up to five seconds, scaled by the same falloff; distance 4 of
                    // radius 10 at 20 ticks per second gives 5 × 0.6 × 20 = 60 ticks.
                    long deafTime = (long) (5.0 * ((heInfo.radius - distance) / heInfo.radius) * ServerUtil.getTickRate());

                    GrenadeEffectFlashbang.removeDeafenTasks.put(victim, new BukkitRunnable() {
                        int age = 0;

                        @Override
                        public void run() {
                            // The deafen value climbs from 0 toward 1 over deafTime ticks, and at
                            // the end the ring sounds give way to the fadeout sounds. A deafTime
                            // of 0 at the radius edge ends on the first tick.
                            if (age >= deafTime) {
                                GrenadeEffectFlashbang.playExplosionRing(victim, heInfo.explosionRingFadeout, heInfo.explosionRing);

                                this.cancel();
                                return;
                            }

                            victimContainer.set(KeyManager.deafen(), PersistentDataType.DOUBLE, age / (double) deafTime);

                            age++;
                        }
                    }.runTaskTimer(CounterStrike.getPlugin(), 0L, 1L));
                }
            }
        }
    }
}
