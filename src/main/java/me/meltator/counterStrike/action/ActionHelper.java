/*
 * Shared hitbox logic for swing-style weapon actions. Both methods fan a set of yaw/pitch offsets
 * out from the location's view direction. Each ray starts a fixed distance ahead of a point just
 * below the location, then walks forward in steps of a tenth of the ray direction. spawnParticle
 * only draws sparks at those samples, while actionTargets gathers entities near the same samples
 * and damages each one once, with a back-stab critical check.
 */
package me.meltator.counterStrike.action;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import me.meltator.counterStrike.KeyManager;
import me.meltator.counterStrike.builder.item.common.BuilderSoundListPair;
import me.meltator.counterStrike.core.Vector2;
import me.meltator.counterStrike.core.item.Firearm;
import me.meltator.counterStrike.utility.VectorUtil;
import me.meltator.counterStrike.utility.effect.SoundPlayer;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.Vector;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ActionHelper {
    /**
     * Draws the same sample points that actionTargets tests, so the visible sparks match the hit
     * area; nothing is damaged or played.
     */
    public static void spawnParticle(
            @NotNull Location location,
            Vector2 @NotNull [] offsets,
            double attackDistance,
            double hitboxSteps,
            boolean lockPitch
    ) {
        for (Vector2 offset : offsets) {
            // Each offset rotates the untouched view direction, not the previous ray, so offsets
            // are absolute angles around the view rather than cumulative.
            Vector direction = location.getDirection();
            Vector originalRight = VectorUtil.calculateRightAxis(direction);
            Vector originalUp = VectorUtil.calculateUpAxis(direction, originalRight);

            Vector result;
            // Yaw is negated before rotating about the up axis; with lockPitch false the pitch
            // rotation about the right axis is applied first, with lockPitch true the pitch part
            // of the offset is ignored.
            if (lockPitch) {
                result = VectorUtil.rotateVector(direction, originalUp, -offset.yaw());
            } else {
                Vector afterPitch = VectorUtil.rotateVector(direction, originalRight, offset.pitch());
                result = VectorUtil.rotateVector(afterPitch, originalUp, -offset.yaw());
            }

            // The first sample lies attackDistance along the rotated ray from a point 0.3 below
            // the location, so the stretch before it is never tested.
            Location point = location.clone()
                    .add(0, -0.3, 0) // slightly below eye level
                    .add(result.clone().multiply(attackDistance));
            // From here result is the step between samples: a tenth of the rotated direction.
            result.multiply(0.1);
            // hitboxSteps is a double, so the loop runs ceil(hitboxSteps) times for positive
            // values: 15.0 gives 15 samples, 15.5 gives 16, and zero or less gives none.
            for (int i = 0; i < hitboxSteps; i++) {
                World world = point.getWorld();
                if (world != null) {
                    // A count of 0 with zero offsets and extra gives one motionless spark; the
                    // force flag shows it to players beyond the normal particle range.
                    world.spawnParticle(Particle.ELECTRIC_SPARK, point, 0, 0, 0, 0, 0, null, true);
                }
                point.add(result);
            }
        }
    }

    /**
     * Samples exactly like spawnParticle, then applies damage. A null critDamage disables the
     * back-stab check, and null sounds are skipped.
     */
    public static void actionTargets(
            LivingEntity damager,
            @NotNull Location location,
            Vector2 @NotNull [] offsets,
            double attackDistance,
            double hitboxSteps,
            boolean lockPitch,
            double damage,
            @Nullable Double critDamage,
            double penetration,
            @Nullable BuilderSoundListPair hitBlockSound,
            @Nullable BuilderSoundListPair hitEntitySound,
            @Nullable BuilderSoundListPair critEntitySound
    ) {
        // A set keeps each entity once even when several samples or rays overlap it, so a target
        // is damaged at most once per call.
        Set<Entity> targets = new HashSet<>();

        // Shared across all rays, so the block-hit sound plays at most once per call, at the first
        // solid sample found.
        boolean hitBlock = false;

        for (Vector2 offset : offsets) {
            Vector direction = location.getDirection();
            Vector originalRight = VectorUtil.calculateRightAxis(direction);
            Vector originalUp = VectorUtil.calculateUpAxis(direction, originalRight);

            Vector result;
            if (lockPitch) {
                result = VectorUtil.rotateVector(direction, originalUp, -offset.yaw());
            } else {
                Vector afterPitch = VectorUtil.rotateVector(direction, originalRight, offset.pitch());
                result = VectorUtil.rotateVector(afterPitch, originalUp, -offset.yaw());
            }

            Location point = location.clone()
                    .add(0, -0.3, 0) // slightly below eye level
                    .add(result.clone().multiply(attackDistance));
            result.multiply(0.1);
            for (int i = 0; i < hitboxSteps; i++) {
                World world = point.getWorld();
                if (world != null) {
                    if (!hitBlock && hitBlockSound != null) {
                        Block block = world.getBlockAt(point);
                        // Air and LIGHT blocks count as empty; any other block type at the sample
                        // triggers the sound.
                        if (!block.getType().isAir() && block.getType() != Material.LIGHT) {
                            SoundPlayer.play(hitBlockSound, damager);
                            hitBlock = true;
                        }
                    }
                    // Search box around each sample with half-extents of 0.2 horizontally and 0.3
                    // vertically.
                    Collection<Entity> newTargets = world.getNearbyEntities(point, 0.2, 0.3, 0.2);
                    targets.addAll(newTargets);
                }
                point.add(result);
            }
        }

        // The attacker can overlap its own samples, so it is dropped before any damage is dealt.
        targets.remove(damager);

        Location damagerLoc = damager.getLocation();
        for (Entity entity : targets) {
            if (entity == damager || !(entity instanceof LivingEntity target)) continue;

            EntityEquipment equipment = target.getEquipment();
            double targetDamage = damage;

            boolean crit = false;
            if (critDamage != null) {
                Location targetLoc = target.getLocation();
                // Distance is only defined within one world, so a target in another world never
                // crits.
                if (targetLoc.getWorld() == damagerLoc.getWorld()) {
                    double dist = targetLoc.distance(damagerLoc);
                    if (dist < 3.0D) {
                        Vector toDamager = damagerLoc.toVector().subtract(targetLoc.toVector());
                        toDamager.setY(0);
                        // A zero horizontal offset means the attacker is straight above or below
                        // the target, or on the same spot; that counts as a crit with no angle
                        // check.
                        if (toDamager.lengthSquared() == 0) {
                            targetDamage = critDamage;
                            crit = true;
                        } else {
                            Vector targetDir = target.getLocation().getDirection();
                            targetDir.setY(0);
                            // A target looking straight up or down has no horizontal facing, so
                            // the angle test cannot give it a crit.
                            if (targetDir.lengthSquared() > 0) {
                                targetDir.normalize();
                                Vector backDir = targetDir.clone().multiply(-1);

                                toDamager.normalize();
                                // Clamped because rounding can push the dot product of unit
                                // vectors just past ±1, where acos returns NaN and the angle test
                                // would quietly fail.
                                double dot = Math.max(-1.0D, Math.min(1.0D, backDir.dot(toDamager)));
                                double angleDeg = Math.toDegrees(Math.acos(dot));

                                // Crit when the attacker is within 45 degrees of directly behind
                                // the target. Example: the target faces +X and the attacker stands
                                // at -X, so backDir and toDamager are both (-1,0,0), the dot is 1
                                // and the angle 0, giving a crit; an attacker at +Z gives dot 0
                                // and angle 90, a normal hit.
                                if (angleDeg <= 45.0D) {
                                    targetDamage = critDamage;
                                    crit = true;
                                }
                            }
                        }
                    }
                }
            }

            // Only one of the two sounds is chosen, and it is played at the target.
            if (crit) {
                if (critEntitySound != null) {
                    SoundPlayer.play(critEntitySound, target);
                }
            } else if (hitEntitySound != null) {
                SoundPlayer.play(hitEntitySound, target);
            }

            // The armour step runs after base or crit damage is chosen, so both go through the
            // same penetration calculation.
            targetDamage = Firearm.getTargetDamageChest(equipment, targetDamage, penetration);

            // The item flag on the attacker is true only while target.damage runs, so code
            // triggered during that call can tell this hit apart; it is set back to false right
            // after.
            PersistentDataContainer data = damager.getPersistentDataContainer();
            data.set(KeyManager.item(), PersistentDataType.BOOLEAN, true);
            target.damage(targetDamage, damager);
            data.set(KeyManager.item(), PersistentDataType.BOOLEAN, false);
        }
    }
}
