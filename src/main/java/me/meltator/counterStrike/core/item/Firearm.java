/*
 * Implements the gun behaviour shared by every firearm item through default and private interface
 * methods. A right click checks the cooldown and fire permission, then spends ammo, plays sounds
 * and traces one ray per pellet through entities and blocks, reducing damage for armor, body part,
 * range and wall thickness. Each trace bends the shot by random spread and recoil and kicks the
 * camera through PlayerRecoilUtil. Reloading runs as repeating Bukkit tasks registered with
 * ReloadManager, while ammo, cooldowns and progress live on the ItemStack. Scoped weapons cycle
 * zoom levels kept in the shared zoomLevelMap, and several event handlers unzoom when the weapon
 * leaves the hand.
 */
package me.meltator.counterStrike.core.item;

import com.github.retrooper.packetevents.PacketEvents;
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerPlayerAbilities;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import me.meltator.counterStrike.CounterStrike;
import me.meltator.counterStrike.KeyManager;
import me.meltator.counterStrike.buildManager.ItemManager;
import me.meltator.counterStrike.builder.item.BuilderFirearm;
import me.meltator.counterStrike.builder.item.common.BuilderModifier;
import me.meltator.counterStrike.builder.item.common.BuilderModifierMap;
import me.meltator.counterStrike.builder.item.common.BuilderSoundListPair;
import me.meltator.counterStrike.builder.item.firearm.BuilderScope;
import me.meltator.counterStrike.builder.item.firearm.spread.BuilderProgressModifierList;
import me.meltator.counterStrike.config.MainConfig;
import me.meltator.counterStrike.core.CustomSound;
import me.meltator.counterStrike.core.ExtraBulletSpreadAngle;
import me.meltator.counterStrike.core.PlayerState;
import me.meltator.counterStrike.core.Vector2;
import me.meltator.counterStrike.core.WeaponAttribute;
import me.meltator.counterStrike.core.WeaponAttributeType;
import me.meltator.counterStrike.core.WeaponType;
import me.meltator.counterStrike.core.tags.normal.HasAttributes;
import me.meltator.counterStrike.core.tags.normal.HasLore;
import me.meltator.counterStrike.core.tags.normal.handlers.ClickHandler;
import me.meltator.counterStrike.utility.Formatter;
import me.meltator.counterStrike.utility.MathUtil;
import me.meltator.counterStrike.utility.ServerUtil;
import me.meltator.counterStrike.utility.VectorUtil;
import me.meltator.counterStrike.utility.effect.SoundPlayer;
import me.meltator.counterStrike.utility.item.ItemDataUtil;
import me.meltator.counterStrike.utility.item.ItemFirearmDataUtil;
import me.meltator.counterStrike.utility.message.MessageSender;
import me.meltator.counterStrike.utility.packet.HelmetPacketListener;
import me.meltator.counterStrike.utility.player.EntityMidairChecker;
import me.meltator.counterStrike.utility.player.PlayerSpeedChecker;
import me.meltator.counterStrike.utility.weapon.PlayerRecoilUtil;
import me.meltator.counterStrike.utility.weapon.ReloadManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.FluidCollisionMode;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.EquipmentSlotGroup;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.components.CustomModelDataComponent;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

/**
 * An interface that contains many firearm attributes and functions, including spread, recoil, scope.
 */
public interface Firearm extends Listener, Weapon, HasAttributes, HasLore, ClickHandler {
    /**
     * Length of one probing step when measuring how thick an obstacle is. getCurrentBulletDamage
     * multiplies the measured distance by 5, which equals the number of 0.2-long steps, so the
     * wall penetration factor is applied once per step.
     */
    double WALL_STEP = 0.2;

    /**
     * Turns a weapon movement speed into an ADD_SCALAR amount relative to 250: 250 gives 0, so
     * speed is unchanged; 200 gives (200-250)/250 = -0.2, so the base speed is cut by a fifth; 300
     * gives +0.2.
     */
    static double calculateMovementSpeed(double movementSpeed) {
        return (movementSpeed - 250.) / 250.;
    }

    /**
     * Converts the given values into the final damage after the chest armor, wearing down the armor durability.
     * @param equipment EntityEquipment
     * @param targetDamage double
     * @param penetration double
     * @return double
     */
    static double getTargetDamageChest(EntityEquipment equipment, double targetDamage, double penetration) {
        // A null equipment, a chest item that is not a Kevlar, or any other miss returns the
        // damage unchanged.
        if (equipment != null) {
            ItemStack chestItem = equipment.getItem(EquipmentSlot.CHEST);
            CustomItem itemClass = ItemManager.getItemFromItemStack(chestItem);
            if (itemClass instanceof Kevlar kevlar) {
                ItemMeta meta = chestItem.getItemMeta();
                if (meta != null) {
                    PersistentDataContainer chestContainer = meta.getPersistentDataContainer();
                    Double durability = chestContainer.get(KeyManager.gearDurability(), PersistentDataType.DOUBLE);
                    // Armor without a stored durability is treated as full, at 100.
                    if (durability == null) {
                        durability = 100.0;
                    }
                    // Worn-out armor no longer protects
                    if (durability <= 0) {
                        return targetDamage;
                    }
                    // Wear is scaled by how much of the hit the armor absorbs and is clamped at 0.
                    // For example, durability 100, damage 30 and penetration 0.5 give 100 -
                    // 30*5*0.5/2 = 62.5.
                    durability = Math.max(durability - targetDamage * 5 * (1. - penetration) / 2, 0.);

                    chestContainer.set(KeyManager.gearDurability(), PersistentDataType.DOUBLE, durability);
                    // The display name is rebuilt from the new durability so the item shows its
                    // remaining wear.
                    meta.setDisplayName(kevlar.getCustomName(durability));
                    chestItem.setItemMeta(meta);
                }

                // This runs even when the item has no meta and no durability was written. A Kevlar
                // item whose durability is still above zero therefore always scales the damage,
                // e.g. 30 * 0.5 = 15.
                targetDamage *= penetration;
            }
        }
        return targetDamage;
    }


    private int getBulletsPerShot() {
        return firearm().shoot.bullets;
    }

    /**
     * Reads the firearm section of the builder on each call, so every stat below follows whatever
     * builder() returns at that moment.
     */
    private BuilderFirearm firearm() {
        return builder().firearmCustomInfo();
    }

    private @NotNull @Unmodifiable List<BukkitTask> playReloadSounds(@NotNull Player player) {
        return SoundPlayer.play(firearm().reload.sound, player);
    }

    /**
     * Plays the shooting sounds to the player.
     *
     * @param player player
     * @return the scheduled sound tasks
     */
    @NotNull
    private @Unmodifiable List<BukkitTask> playShootSounds(Player player) {
        return SoundPlayer.play(firearm().shoot.sound, player);
    }

    /**
     * The base spread starts from the configured value and passes through each matching state
     * modifier in a fixed order: sneaking, sprinting, midair, then unscoped. Each modifier
     * receives the output of the previous one, so several states stack.
     */
    private double getBaseBulletSpreadAngle(double progress, @NotNull Player player) {
        double base = firearm().spread.base.value;
        
        BuilderModifierMap modifierMap = firearm().spread.base.modifySpreadWhen;
        if (modifierMap != null) {
            if (player.isSneaking()) {
                BuilderModifier modifier = modifierMap.get(PlayerState.SNEAKING);
                if (modifier != null) {
                    base = modifier.getFinalValue(base);
                }
            }
            if (player.isSprinting()) {
                BuilderModifier modifier = modifierMap.get(PlayerState.SPRINTING);
                if (modifier != null) {
                    base = modifier.getFinalValue(base);
                }
            }
            if (EntityMidairChecker.isInMidair(player)) {
                BuilderModifier modifier = modifierMap.get(PlayerState.IN_MIDAIR);
                if (modifier != null) {
                    base = modifier.getFinalValue(base);
                }
            }
            if (isScopeWeapon() && unscoped(player)) {
                BuilderModifier modifier = modifierMap.get(PlayerState.UNSCOPED);
                if (modifier != null) {
                    base = modifier.getFinalValue(base);
                }
            }
        }

        // The progress list gets the last word and maps the state-adjusted base spread through the
        // current recoil progress.
        BuilderProgressModifierList progressList = firearm().spread.base.modifySpreadWhenProgress;
        //noinspection RedundantIfStatement
        if (progressList != null) {
            return progressList.getFinalValue(base, progress);
        }
        return base;
    }

    /**
     * Wraps the moving-spread value and its per-state table into one ExtraBulletSpreadAngle, built
     * fresh on every call.
     */
    private @NotNull ExtraBulletSpreadAngle getExtraBulletSpreadAngle() {
        double base = firearm().spread.moving.value;
        return ExtraBulletSpreadAngle.of(base, firearm().spread.moving.modifySpreadWhen);
    }

    /**
     * Chooses one movement category for the extra spread and adds the unscoped penalty on top.
     * Being midair is checked before speed, so a fast midair player still gets the midair value.
     */
    private double getExtraBulletSpreadAngle(double speed, @NotNull Player player) {
        ExtraBulletSpreadAngle angle = getExtraBulletSpreadAngle();

        double addition;
        // The unscoped addition applies in every category, including standing still, so an
        // unscoped sniper never reaches zero extra spread.
        if (isScopeWeapon() && unscoped(player)) {
            addition = angle.unscoped();
        } else {
            addition = 0.0;
        }

        if (EntityMidairChecker.isInMidair(player)) {
            // The speed thresholds below scale with the weapon movement speed over 250. With a
            // movement speed of 200, each threshold is 0.8 times the PlayerSpeedChecker value, so
            // heavier guns count as sneaking or walking at lower absolute speeds.
            return angle.inMidAir() + addition; // In midair
        } else if (speed < PlayerSpeedChecker.getSneakingSpeed() * (getMovementSpeed() / 250.0)) {
            // Standing still
            return 0.0 + addition; // no moving spread
        } else if (speed < PlayerSpeedChecker.getMovementSpeed() * (getMovementSpeed() / 250.0)) {
            // Sneaking
            return angle.sneak() + addition;
        } else if (speed < PlayerSpeedChecker.getSprintingSpeed() * (getMovementSpeed() / 250.0)) {
            // Walking
            return angle.walk() + addition;
        } else {
            // Sprinting
            return angle.sprint() + addition;
        }
    }

    @Override
    @Nullable
    default List<WeaponAttribute> getCustomAttributes() {
        // Builds the lore lines from the config. Damage is shown as body / headshot, e.g. 30 with
        // multiplier 4 shows 30.0 / 120.0, and the numbers are printed as absolute values after
        // the getColorAndFlag prefix. Fire rate is 60000 / interval, so 100 ms gives 600 RPM.
        return List.of(
                new WeaponAttribute(
                        WeaponAttributeType.DAMAGE,
                        Formatter.getColorAndFlag(firearm().damage.damage) + Formatter.formatDouble(Math.abs(firearm().damage.damage), 1) +
                                ChatColor.GRAY + " / " +
                                Formatter.getColorAndFlag(firearm().damage.damage * firearm().damage.headshotMultiplier) +
                                Formatter.formatDouble(Math.abs(firearm().damage.damage * firearm().damage.headshotMultiplier), 1)),
                new WeaponAttribute(
                        WeaponAttributeType.PENETRATION,
                        ChatColor.BLUE + Formatter.formatDouble(firearm().damage.armorPenetration * 100, 1) + "%"),
                new WeaponAttribute(
                        WeaponAttributeType.RANGE_MODIFIER,
                        ChatColor.BLUE + Formatter.formatDouble(firearm().damage.rangeModifier, 2)),
                new WeaponAttribute(
                        WeaponAttributeType.AMMO,
                        ChatColor.BLUE + String.valueOf(getAmmo().first) + " / " + getAmmo().second),
                new WeaponAttribute(
                        WeaponAttributeType.RELOAD,
                        ChatColor.BLUE + Formatter.formatDouble(getReloadTimeMillis() / 1000.0, 1) + "s"),
                new WeaponAttribute(
                        WeaponAttributeType.FIRE_RATE,
                        ChatColor.BLUE + Formatter.formatDouble(60000.0 / getBulletIntervalMillis(), 0) + " RPM")
        );
    }

    /**
     * A fixed cue played only to the shooter on body hits. Headshots use their own sounds in
     * handleBullet.
     */
    private @NotNull List<CustomSound> getHitSound() {
        return List.of(new CustomSound(Sound.ITEM_WOLF_ARMOR_DAMAGE, SoundCategory.PLAYERS, 0.5f, 1));
    }

    private @NotNull Particle getWallHitParticle() {
        return Particle.SMOKE;
    }

    /**
     * <b>Handles the rotation of the bullet direction.</b> This function first applies spread by rotating the direction around a random axis.
     * Then, it applies recoil by rotating the resulting direction around specific axes.
     *
     * @param direction The original direction of the shot.
     * @param progress The current weapon progress.
     * @param player The {@link Player} who is shooting.
     * @return The final direction of the bullet after applying spread and recoil.
     */
    private @NotNull Vector getBulletDirectionAndApplyRecoil(@NotNull Vector direction, double progress, @NotNull Player player) {
        // Generate a random axis for rotation (spread)
        Random random = new Random();
        // The spread rotates the aim around a random unit axis, so the deviation can point in any
        // direction around the aim line.
        Vector randomAxis = VectorUtil.randomUnitVector(random);

        // Calculate the maximum random angle based on the progress and other factors
        double randomMaxAngleBase = getBaseBulletSpreadAngle(progress, player);
        // The measured per-tick speed is rescaled by the server tick rate over 20 before it is
        // compared against the PlayerSpeedChecker thresholds.
        double playerSpeed = PlayerSpeedChecker.getSpeedMeterPerTick(player) * ServerUtil.getTickRate() / 20.;
        double randomMaxAngleExtra = getExtraBulletSpreadAngle(playerSpeed, player);
        double randomMaxAngle = randomMaxAngleBase + randomMaxAngleExtra;
        
        // A sigma of one third of the maximum puts almost every normal sample inside the cone. The
        // clamp on the next line cuts off the rare outliers, so the deviation stays within plus or
        // minus randomMaxAngle.
        double sigma = randomMaxAngle / 3;

        double alpha = MathUtil.clamp(random.nextGaussian() * sigma, -randomMaxAngle, randomMaxAngle);

        // Apply random rotation around the random axis (spread)
        Vector bulletDirection = VectorUtil.rotateVector(
                direction,
                randomAxis,
                alpha
        );

        // Apply recoil adjustments
        Vector2 recoil = firearm().shoot.recoil.preset.getInstance().getRecoilAngle(progress, player, firearm().shoot.recoil.modifyRecoilWhen, firearm().shoot.recoil.multiplier); // Default recoil values
        // Camera recoil samples the preset at the next bullet's progress, and never earlier than
        // the third bullet or later than 1. With a 30-round magazine at progress 0, this gives
        // max(1/30, 3/30) = 0.1, so the first shots already kick the view noticeably.
        Vector2 recoilAdvanced = firearm().shoot.recoil.preset.getInstance().getRecoilAngle(
                Math.min(
                        Math.max(
                                progress + 1. / getAmmo().first(), // the next bullet.
                                3. / getAmmo().first() // the third bullet
                        ),
                        1.
                ),
                player,
                firearm().shoot.recoil.modifyRecoilWhen, firearm().shoot.recoil.multiplier
        ); // Advanced recoil values
        double pitch = recoilAdvanced.pitch();
        double yaw = recoilAdvanced.yaw();

        // Calculate the maximum recoil angle for normalization
        Vector2 maxRecoilAngle = firearm().shoot.recoil.preset.getInstance().getMaxRecoilAngle();
        // maxAngle is half the length of the preset's largest pitch and yaw kick. For example, a
        // maximum of 6 and 8 gives sqrt(36 + 64) / 2 = 5.
        double maxAngle = Math.sqrt(Math.pow(maxRecoilAngle.pitch(), 2) + Math.pow(maxRecoilAngle.yaw(), 2)) / 2;

        // Calculate the ratio of recoil to apply to the camera based on the trajectory
        Vector2 recoilRatio = firearm().shoot.recoil.camera.ratioToTrajectory.build();
        Vector2 recoilAngleOneShot = firearm().shoot.recoil.camera.base.build();
        double finalRecoilPitch;
        // The camera takes the ratioToTrajectory share of the sampled recoil, but never less than
        // the one-shot base in the same sign direction. A non-negative pitch keeps the larger
        // value and a negative pitch keeps the smaller, and yaw follows the same rule.
        if (pitch >= 0) {
            finalRecoilPitch = Math.max(pitch * recoilRatio.pitch(), recoilAngleOneShot.pitch());
        } else {
            finalRecoilPitch = Math.min(pitch * recoilRatio.pitch(), recoilAngleOneShot.pitch());
        }
        double finalRecoilYaw;
        if (yaw >= 0) {
            finalRecoilYaw = Math.max(yaw * recoilRatio.yaw(), recoilAngleOneShot.yaw());
        } else {
            finalRecoilYaw = Math.min(yaw * recoilRatio.yaw(), recoilAngleOneShot.yaw());
        }

        // Apply the calculated recoil to the player's camera
        PlayerRecoilUtil.handleRecoil(
                player,
                finalRecoilPitch,
                finalRecoilYaw,
                maxAngle / (firearm().shoot.recoil.recoveryTime / 1000.) / 20.
                // That's how fast it recovers.
        );

        // Apply recoil adjustments to the bullet direction
        // Calculate the right axis of the original direction
        Vector originalRight = VectorUtil.calculateRightAxis(direction);

        // Calculate the up axis of the original direction based on the right axis
        Vector originalUp = VectorUtil.calculateUpAxis(direction, originalRight);

        // Rotate the bullet direction around the right axis to simulate pitch recoil
        Vector afterPitch = VectorUtil.rotateVector(
                bulletDirection,
                originalRight,
                recoil.pitch() * (1. - recoilRatio.pitch())
        );

        // Rotate the resulting direction around the up axis to simulate yaw recoil
        return VectorUtil.rotateVector(
                afterPitch,
                originalUp,
                -recoil.yaw() * (1. - recoilRatio.yaw())
        );
    }

    /**
     * Calculates the final spawn location of the bullet particle.
     *
     * @param eyeLocation The player's eye location.
     * @return The final spawn location of the particle.
     */
    private @NotNull Location getParticleLocation(@NotNull Location eyeLocation) {
        // The muzzle point is the view direction turned by the configured pitch and yaw offset.
        // Yaw is negated, as it is for recoil.
        Vector direction = eyeLocation.getDirection();
        Vector originalRight = VectorUtil.calculateRightAxis(direction);
        Vector originalUp = VectorUtil.calculateUpAxis(direction, originalRight);
        Vector2 particleDir = firearm().shoot.particle.spawnPositionOffset.build();
        Vector afterPitch = VectorUtil.rotateVector(
                direction,
                originalRight,
                particleDir.pitch()
        );

        Vector newDirection = VectorUtil.rotateVector(
                afterPitch,
                originalUp,
                -particleDir.yaw()
        );

        // The tracer starts half a block from the eyes along the offset direction. clone() keeps
        // the caller's eye location untouched.
        return eyeLocation.clone().add(newDirection.normalize().multiply(0.5));
    }

    /**
     * Traces one pellet. Each pass of the loop ray-traces to the next hit, applies damage or wall
     * effects there, then steps through the obstacle to reduce the remaining damage. The loop ends
     * when the damage or the range is used up, or when nothing more is hit.
     */
    private boolean handleBullet(@NotNull Player player, ItemStack item) {
        Location eyeLocation = player.getEyeLocation();
        World world = player.getWorld();

        // Get the practical shot direction by calculating the base direction, including recoil and spread.

        double progress = ItemFirearmDataUtil.getProgress(item);
        // The progress read here is the value after handleFire's reduceProgress and before its
        // addProgress. Every pellet of one shot therefore sees the same recoil progress.
        Vector direction = getBulletDirectionAndApplyRecoil(
                eyeLocation.getDirection(),
                progress,
                player
        ).normalize();

        // Shooting unzooms the scope.
        if (isScopeWeapon()) {
            // The unzoom happens after the direction is computed, so this shot still used the
            // scoped spread. The shots after it count as unscoped.
            unzoom(player, item);
        }

        double maxDistance = firearm().shoot.range; // The maximum effective range of the bullet
        double currentBulletDamage = firearm().damage.damage; // The initial damage
        Location particleLoc = getParticleLocation(eyeLocation);


        // Start from the eye location and keep tracing until the damage runs out or the max distance is reached.
        Location currentLocation = eyeLocation.clone();
        // maxDistance is the remaining range budget, and each hit spends the distance travelled to
        // reach it.
        while (currentBulletDamage > 0. && maxDistance > 0.) {
            // The filter skips the shooter, non-living entities and spectator players, and the
            // trace ignores fluids and passable blocks.
            RayTraceResult result = world.rayTrace(
                    currentLocation,
                    direction,
                    maxDistance,
                    FluidCollisionMode.NEVER,
                    true,
                    0,
                    entity -> entity != player && entity instanceof LivingEntity && (!(entity instanceof Player lambdaPlayer) || lambdaPlayer.getGameMode() != GameMode.SPECTATOR)
            );


            // Nothing was hit.
            if (result == null) {
                break;
            }

            Vector hitLocation = result.getHitPosition();
            maxDistance -= currentLocation.toVector().distance(hitLocation);
            currentLocation = hitLocation.toLocation(world);

            // The hit entity, possibly the player and the living entity.
            Entity hitEntity = result.getHitEntity();
            // Range falloff uses the straight distance from the eyes, so walls passed on the way
            // do not add to it.
            double eyeDistance = eyeLocation.toVector().distance(hitLocation);

            maxDistance -= currentLocation.toVector().distance(hitLocation);
            
            if (maxDistance <= 0.) {
                break;
            }

            // Anything other than a living entity lands in the block branch, which spawns impact
            // smoke and plays an impact sound.
            if (hitEntity instanceof LivingEntity target) {
                // Detect if it is headshot
                // Difference to eye location's Y
                double headDistance = Math.abs(hitLocation.getY() - target.getEyeLocation().getY());

                // Headshot, hit the helmet or skip it.
                EntityEquipment equipment = target.getEquipment();
                boolean headShot = false;
                double targetDamage;
                // A hit counts as a headshot within 0.3 of the target's eye height. For example,
                // with the eyes at Y 65.62, a hit at 65.4 is a headshot, while one at 65.0 falls
                // through to the body check.
                if (headDistance < 0.3) {
                    // Close enough to eye location, headshot!
                    headShot = true;

                    // Apply the headshot multiplier.
                    targetDamage = currentBulletDamage * firearm().damage.headshotMultiplier;

                    boolean armored = false;
                    //noinspection IfStatementWithIdenticalBranches
                    if (equipment != null) {
                        ItemStack headItem = equipment.getItem(EquipmentSlot.HEAD);
                        CustomItem itemClass = ItemManager.getItemFromItemStack(headItem);
                        // A helmet is treated as protecting as soon as it is recognised. If it has
                        // no meta, it stays armored and its durability is never read or reduced.
                        if (itemClass instanceof Helmet) {
                            ItemMeta meta = headItem.getItemMeta();
                            armored = true;
                            if (meta != null) {
                                PersistentDataContainer headContainer = meta.getPersistentDataContainer();
                                Double durability = headContainer.get(KeyManager.gearDurability(), PersistentDataType.DOUBLE);
                                // A missing durability defaults to 1. Each headshot takes 1, so a
                                // fresh helmet stops exactly one headshot and reads as unarmored
                                // on the next.
                                if (durability == null) {
                                    durability = 1.0;
                                }
                                // A worn-out helmet no longer protects
                                armored = durability > 0;
                                durability = Math.max(durability - 1.0, 0.);

                                headContainer.set(KeyManager.gearDurability(), PersistentDataType.DOUBLE, durability);
                                headItem.setItemMeta(meta);
                            }
                            if (armored) {
                                targetDamage *= firearm().damage.armorPenetration;
                            }
                        }
                    }
                    // The shooter hears the cue directly, and the second call plays it at the
                    // target's location for everyone else, leaving out the shooter so they do not
                    // hear it twice.
                    if (armored) {
                        new CustomSound("counterstrike.player.headshot_armor", SoundCategory.PLAYERS, 0.4f).play(player);

                        Location targetLocation = target.getLocation();
                        new CustomSound("counterstrike.player.headshot_armor", SoundCategory.PLAYERS, 0.4f).play(world, targetLocation, Set.of(player));
                    } else {
                        new CustomSound("counterstrike.player.headshot_noarmor", SoundCategory.PLAYERS, 0.4f).play(player);

                        Location targetLocation = target.getLocation();
                        new CustomSound("counterstrike.player.headshot_noarmor", SoundCategory.PLAYERS, 0.4f).play(world, targetLocation, Set.of(player));
                    }
                } else {
                    // 0.75x the attack on the lower body.
                    double bodyDistance = Math.abs(hitLocation.getY() - target.getLocation().getY());
                    // Height above the target's feet picks the body zone. With feet at Y 64.0, a
                    // hit at 65.0 (1.0 up) does full damage, and one at 64.5 (0.5 up) does 0.75
                    // times.
                    if (bodyDistance > 0.9) {
                        // Hit on chest? Full damage!
                        targetDamage = currentBulletDamage;
                    } else {
                        targetDamage = currentBulletDamage * 0.75;
                    }


                    // Also sends the hit sound.
                    for (CustomSound sound : getHitSound()) {
                        sound.play(player);
                    }
                    Location targetLocation = target.getLocation();
                    new CustomSound(
                                Sound.ITEM_WOLF_ARMOR_DAMAGE,
                                SoundCategory.PLAYERS,
                                1.f, 1f
                            ).play(world, targetLocation);

                    // Check if it hits any armor.
                    targetDamage = getTargetDamageChest(equipment, targetDamage, firearm().damage.armorPenetration);
                }

                // Range
                targetDamage *= Math.pow(firearm().damage.rangeModifier, eyeDistance / 10.0);

                // The headshot flag is only set while the damage is applied.
                PersistentDataContainer container = target.getPersistentDataContainer();
                // The flag is written just before damage() and removed right after, so only the
                // handling of this one hit sees it.
                if (headShot) {
                    container.set(KeyManager.damageHeadshot(), PersistentDataType.BOOLEAN, true);
                }
                target.damage(
                        targetDamage,
                        player
                );

                // Reset the damage immunity so the next bullet can hit.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        // Deferred by one tick through the scheduler, so it runs after the current
                        // damage call has finished.
                        target.setNoDamageTicks(0);
                    }
                }.runTaskLater(
                        CounterStrike.getPlugin(),
                        1L
                );

                if (headShot) {
                    container.remove(KeyManager.damageHeadshot());
                }
            } else {
                // It hit a block.


                world.spawnParticle(
                        getWallHitParticle(),
                        hitLocation.getX(),
                        hitLocation.getY(),
                        hitLocation.getZ(),
                        5,
                        0.0, 0.0, 0.0,
                        0.05,
                        null,
                        true // Also ensures visibility from extended view distances.
                );

                // Played to the world at the impact point, at low volume, in the ambient category.
                new CustomSound(
                        Sound.ENTITY_ZOMBIE_ATTACK_IRON_DOOR,
                        SoundCategory.AMBIENT,
                        0.1f, 1f
                ).play(world, hitLocation.toLocation(world));
            }

            // Trace through the obstacle and reduce the damage by its thickness.
            currentBulletDamage = getCurrentBulletDamage(
                    player,
                    direction,
                    currentLocation,
                    world,
                    currentBulletDamage
            );
        }
        // Damage left over means the loop stopped on range or found nothing to hit. The tracer end
        // is then pushed a full range beyond the last point, and maxDistance is zeroed so the
        // drawn length below equals the whole range.
        if (currentBulletDamage > 0.) {
            maxDistance = 0.;
            currentLocation.add(direction.clone().multiply(firearm().shoot.range));
        }

        // SpawnParticles
        firearm().shoot.particle.preset.getInstance().spawnParticle(
                world,
                particleLoc,
                currentLocation.toVector().clone().subtract(particleLoc.toVector()).normalize(),
                firearm().shoot.range - maxDistance,
                player,
                firearm().shoot.particle.speedMeterPerSecond
        );
        // The tracer is aimed from the muzzle point toward the last location reached. Its length
        // is the range actually used, and speedMeterPerSecond is passed on to the particle preset.
        return true;
    }

    /**
     * Steps through the obstacle just hit, WALL_STEP at a time, until a short ray trace finds
     * nothing. This mutates the caller's currentLocation, which is how handleBullet's next trace
     * starts past the obstacle. Entities count as obstacles too, because the same filter is used.
     */
    private double getCurrentBulletDamage(
            @NotNull Player player,
            @NotNull Vector direction,
            @NotNull Location currentLocation,
            @NotNull World world,
            double currentBulletDamage
    ) {
        //noinspection ExtractMethodRecommender
        Vector step = direction.clone().multiply(WALL_STEP);
        Location oldLocation = currentLocation.clone();

        RayTraceResult stepResult;

        // A do-while always advances at least one step, so the next trace never restarts on the
        // surface it just hit.
        do {
            stepResult = world.rayTrace(
                    currentLocation,
                    direction,
                    WALL_STEP, // Slowly increment the currentLocation
                    FluidCollisionMode.NEVER,
                    true,
                    0,
                    entity -> entity != player && entity instanceof LivingEntity && (!(entity instanceof Player lambdaPlayer) || lambdaPlayer.getGameMode() != GameMode.SPECTATOR)
            );

            currentLocation.add(step);
        } while (stepResult != null);

        double wallDistance = oldLocation.distance(currentLocation);

        // The damage is multiplied by wallPenetration once per step, then 1 is subtracted. For
        // example, a 0.6-thick wall is 3 steps, so with a factor of 0.5, damage 30 becomes 30 *
        // 0.125 - 1 = 2.75. A result at or below 0 ends the bullet loop.
        if (wallDistance >= WALL_STEP) {
            currentBulletDamage = currentBulletDamage * Math.pow(firearm().damage.wallPenetration, wallDistance * 5.) - 1.;
        }
        return currentBulletDamage;
    }

    /**
     * The order matters: any pending reload is cancelled and ammo is spent, then progress recovery
     * is applied, then every pellet is traced, and only then are progress and the bullet cooldown
     * added.
     */
    private void handleFire(@NotNull Player player, ItemStack item, int bulletsPerShot) {
        ReloadManager.removeReload(player);
        // reduceBullets returns the count left after this shot, which feeds the chat message. The
        // spare count falls back to the configured reserve when the item has none stored.
        int remaining = ItemDataUtil.reduceBullets(item, getAmmo().first);
        Integer spare = ItemDataUtil.getSpareBullets(item);
        if (spare == null) {
            spare = getAmmo().second;
        }

        // Refresh the progress bar for accurate visual feedback.
        ItemFirearmDataUtil.reduceProgress(item, firearm().shoot.recoil.recoveryTime, getBulletIntervalMillis());

        List<BukkitTask> tasks = playShootSounds(player);
        // The shot sounds are registered with ReloadManager next to the player's reload state.
        ReloadManager.putShoot(player, tasks);

        for (int i = 0; i < bulletsPerShot; i++) {
            // The early return skips the progress increase, the cooldown and the message for this
            // shot.
            if (!handleBullet(player, item)) {
                return;
            }
        }
        // 累加进度条
        ItemFirearmDataUtil.addProgress(item, getAmmo().first);

        // add cd.
        ItemDataUtil.addBulletCd(
                item,
                getBulletIntervalMillis()
        );
        // Reports the ammo left after the shot through the firearm-shot message.
        MessageSender.send(
                player,
                "firearm-shot",
                Map.of(
                        "%item%",
                        getCustomName(),
                        "%bullets%",
                        String.valueOf(remaining),
                        "%spare%",
                        String.valueOf(spare)
                )
        );
    }

    /**
     * Schedules a reload 10 ticks later. The two guards keep a player down to one pending delay
     * and stop one from being queued while a reload runs.
     */
    private void delayStartReloadingBullet(@NotNull ItemStack item, @NotNull Player player) {
        if (ReloadManager.containsDelayReloadPlayer(player)) {
            // Already has delayed reload tasks
            return;
        }
        if (ReloadManager.containsReloadPlayer(player)) {
            // Is reloading.
            return;
        }
        BukkitRunnable runnable = new BukkitRunnable() {
            @Override
            public void run() {
                // startReloadingBullet checks the ammo again when it runs, so a delay queued while
                // full does nothing. Removing the delay afterwards lets the next empty click
                // schedule another one.
                startReloadingBullet(item, player);
                ReloadManager.removeDelayReload(player);
            }
        };
        ReloadManager.putDelayReload(player, runnable);
        runnable.runTaskLater(CounterStrike.getPlugin(), 10);
    }

    /**
     * Handles shooting.
     * <b>If the magazine is empty, it plays the dry fire sound and starts a delayed reload instead.</b>
     *
     * @param player player
     * @param item item in hand
     * @param event event PlayerInteractEvent
     * @return false
     */
    @Override
    default boolean handleRightClick(@NotNull PlayerInteractEvent event, @NotNull Player player, @NotNull ItemStack item) {
        // Prevent block placement.
        event.setUseInteractedBlock(Event.Result.DENY);
        // The firing checks run in order: bullet cooldown, then the allowFire and allowFireFrozen
        // flags on the player. A magazine reload sets allowFire to false, so it blocks here.
        // Returning false is the same on every path.
        event.setUseItemInHand(Event.Result.DENY);

        // Check the bullet interval cooldown
        if (!ItemDataUtil.isBulletCdOver(
                item,
                getBulletIntervalMillis()
        )) {
            return false;
        }

        PersistentDataContainer container = player.getPersistentDataContainer();

        Boolean allowFire = container.get(KeyManager.allowFire(), PersistentDataType.BOOLEAN);
        Boolean frozen = container.get(KeyManager.allowFireFrozen(), PersistentDataType.BOOLEAN);
        if (Boolean.FALSE.equals(allowFire) || Boolean.TRUE.equals(frozen)) {
            return false;
        }

        // cd is not blocking it. Reload condition can be checked.

        Integer remaining = ItemDataUtil.getBullets(item);
        // An item with no stored bullet count (null) skips this branch and fires.
        if (remaining != null && remaining <= 0) {
            // reload
            if (!ReloadManager.containsReloadPlayer(player)) {
                // Only a single sound should played.

                if (builder().info.weaponType == WeaponType.PRIMARY) {
                    // The dry-fire click only sounds when no reload is running, and only for
                    // primary and secondary weapon types. Other types stay silent but still
                    // schedule the reload.
                    new CustomSound(
                            "counterstrike.weapons.clipempty_rifle",
                            SoundCategory.PLAYERS,
                            3
                    ).play(player.getWorld(), player.getLocation());
                } else if (builder().info.weaponType == WeaponType.SECONDARY) {
                    new CustomSound(
                            "counterstrike.weapons.clipempty_pistol",
                            SoundCategory.PLAYERS,
                            3
                    ).play(player.getWorld(), player.getLocation());
                }
            }
            delayStartReloadingBullet(item, player);
            // Adding the bullet cooldown on a dry click rate-limits repeated empty clicks to the
            // fire interval.
            ItemDataUtil.addBulletCd(
                    item,
                    getBulletIntervalMillis()
            );
            return false;
        }

        handleFire(
                player,
                item,
                getBulletsPerShot()
        );

        // The count is re-read after firing, so the last bullet queues an automatic reload without
        // another click.
        remaining = ItemDataUtil.getBullets(item);
        if (remaining != null && remaining <= 0) {
            delayStartReloadingBullet(item, player);
        }
        return false;
    }

    /**
     * Starts a reload only when none is running, the item has a bullet count below the magazine
     * size, and the spare count is either missing or positive. A missing spare count is treated as
     * the full configured reserve.
     */
    private void startReloadingBullet(@NotNull ItemStack item, @NotNull Player player) {
        if (ReloadManager.containsReloadPlayer(player)) {
            return;
        }
        Integer bullets = ItemDataUtil.getBullets(item);
        Integer spareBullets = ItemDataUtil.getSpareBullets(item);
        if (bullets == null || bullets == getAmmo().first) {
            // Full ammo.
            return;
        }
        if (spareBullets != null && spareBullets <= 0) {
            // No spare bullet.
            return;
        }
        if (spareBullets == null) {
            spareBullets = getAmmo().second;
        }
        if (isScopeWeapon()) {
            unzoom(player, item);
        }

        // Stamps the reload start on the item. Both reload modes time themselves against it with
        // isCdOver.
        ItemDataUtil.setCd(item);

        switch (firearm().reload.mode) {
            case MAGAZINE -> startReloadingBulletMagazine(item, player, bullets, spareBullets);
            case SINGLE_ROUND -> startReloadingBulletSingleRound(item, player, bullets, spareBullets);
        }
    }

    /**
     * Reloads one round at a time on a 2-tick timer. The time per round is the whole reload time
     * divided by the magazine size, so 2500 ms with 5 rounds gives 500 ms each.
     */
    private void startReloadingBulletSingleRound(
            @NotNull ItemStack item,
            @NotNull Player player,
            int bullets,
            int spareBullets
    ) {
        long reloadOneTimeMillis = getReloadTimeMillis() / getAmmo().first();
        BukkitRunnable reloadTask = new BukkitRunnable() {
            // The task keeps its own copies of the counts taken at the start and writes them back
            // to the item each time a round goes in.
            int currentBullets = bullets;
            int currentSpareBullets = spareBullets;
            @Override
            public void run() {

                if (ItemDataUtil.isCdOver(item, reloadOneTimeMillis)) {
                    currentBullets ++;
                    currentSpareBullets --;
                    ItemDataUtil.setBullets(item, currentBullets);
                    ItemDataUtil.setSpareBullets(item, currentSpareBullets);
                    // Restarting the cooldown after each round makes the next round wait a full
                    // per-round interval.
                    ItemDataUtil.setCd(item);

                    List<BukkitTask> tasks = playReloadSounds(player);
                    ReloadManager.replaceReloadSounds(player, tasks);

                    // The task stops when the magazine is full or the spares are used up. Between
                    // rounds it keeps refreshing the ammo message every 2 ticks.
                    if (currentBullets == getAmmo().first() || currentSpareBullets <= 0) {
                        ReloadManager.removeReload(player);
                        cancel();
                    }
                }
                MessageSender.send(
                        player,
                        "firearm-shot",
                        Map.of(
                                "%item%",
                                getCustomName(),
                                "%bullets%",
                                String.valueOf(currentBullets),
                                "%spare%",
                                String.valueOf(currentSpareBullets)
                        )
                );
            }
        };
        // No sound list is registered up front, because each round replaces the reload sounds
        // itself.
        ReloadManager.putReload(player, reloadTask, null);
        reloadTask.runTaskTimer(CounterStrike.getPlugin(), 0L, 2L);
    }

    /**
     * Reloads the whole magazine after the full reload time. The task polls every 2 ticks, shows a
     * countdown until then, and blocks firing and zooming through the allowFire flag in the
     * meantime.
     */
    private void startReloadingBulletMagazine(
            @NotNull ItemStack item,
            @NotNull Player player,
            int bullets,
            int spareBullets
    ) {
        List<BukkitTask> reloadTasks = playReloadSounds(player);

        // block firing while reloading
        PersistentDataContainer container = player.getPersistentDataContainer();
        // Only the completion branch of the task below clears this flag.
        container.set(KeyManager.allowFire(), PersistentDataType.BOOLEAN, false);

        BukkitRunnable reloadTask = new BukkitRunnable() {
            @Override
            public void run() {
                if (ItemDataUtil.isCdOver(item, getReloadTimeMillis())) {
                    ReloadManager.removeReload(player);
                    PersistentDataContainer container = player.getPersistentDataContainer();

                    // allow fire
                    container.remove(KeyManager.allowFire());

                    int afterBullets;
                    int afterSpare;
                    // Tops up from the spares when they cover the gap, otherwise moves every spare
                    // in. With magazine 30, 12 loaded and 40 spare, the result is 30 and 22; with
                    // only 10 spare, it is 22 and 0.
                    if (getAmmo().first - bullets <= spareBullets) {
                        afterBullets = getAmmo().first;
                        afterSpare = spareBullets - (getAmmo().first - bullets);
                    } else {
                        afterBullets = bullets + spareBullets;
                        afterSpare = 0;
                    }

                    ItemDataUtil.setBullets(item, afterBullets);
                    ItemDataUtil.setSpareBullets(item, afterSpare);
                    MessageSender.send(
                            player,
                            "firearm-shot",
                            Map.of(
                                    "%item%",
                                    getCustomName(),
                                    "%bullets%",
                                    String.valueOf(afterBullets),
                                    "%spare%",
                                    String.valueOf(afterSpare)
                            )
                    );

                    cancel();
                    return;
                }
                MessageSender.send(
                        player,
                        "firearm-reloading",
                        Map.of(
                                "%item%",
                                getCustomName(),
                                "%time%",
                                ItemDataUtil.getCdString(item, getReloadTimeMillis())
                        )
                );
            }
        };
        // The sounds started above are registered with the task so ReloadManager holds them
        // alongside it.
        ReloadManager.putReload(player, reloadTask, reloadTasks);
        reloadTask.runTaskTimer(CounterStrike.getPlugin(), 0L, 2L);
    }

    /**
     * The swap-hand key becomes a manual reload when the item in the getEquip() slot is this
     * firearm. The swap itself is cancelled so the gun stays in place.
     */
    @EventHandler
    default void onPlayerSwapHandItem(@NotNull PlayerSwapHandItemsEvent event) {
        Player player = event.getPlayer();
        ItemStack item = player.getInventory().getItem(getEquip());
        if (item == null || item.getType() == Material.AIR) {
            return;
        }
        if (isItem(item)) {
            event.setCancelled(true);
            startReloadingBullet(item, player);
        }
    }

    /**
     * Return custom attribute maps.
     *
     * @return custom atrribute map
     */
    @Override
    @NotNull
    default Multimap<Attribute, AttributeModifier> getAttributes() {
        // Every modifier applies only while the weapon is in the main hand. Movement speed uses
        // calculateMovementSpeed, attack speed gets +40, and the -1.0 ADD_SCALAR on attack damage
        // removes the base attack damage.
        Multimap<Attribute, AttributeModifier> result = ArrayListMultimap.create();

        result.put(Attribute.MOVEMENT_SPEED, new AttributeModifier(
                NamespacedKey.minecraft("generic.movement_speed"),
                calculateMovementSpeed(getMovementSpeed()),
                AttributeModifier.Operation.ADD_SCALAR,
                EquipmentSlotGroup.MAINHAND
        ));
        result.put(Attribute.ATTACK_SPEED, new AttributeModifier(
                NamespacedKey.minecraft("generic.attack_speed"),
                40,
                AttributeModifier.Operation.ADD_NUMBER,
                EquipmentSlotGroup.MAINHAND
        ));

        result.put(Attribute.ATTACK_DAMAGE, new AttributeModifier(
                NamespacedKey.minecraft("generic.attack_damage"),
                -1.0,
                AttributeModifier.Operation.ADD_SCALAR,
                EquipmentSlotGroup.MAINHAND
        ));

        // ENTITY_INTERACTION_RANGE 修改值为 -1。
        result.put(Attribute.ENTITY_INTERACTION_RANGE, new AttributeModifier(
                NamespacedKey.minecraft("player.entity_interaction_range"),
                -1.0, // 数值 -1.0 配合 ADD_SCALAR 会将范围缩减为 0。
                AttributeModifier.Operation.ADD_SCALAR, // 操作类型为 ADD_SCALAR，按基础值的倍数进行增减。
                EquipmentSlotGroup.MAINHAND // 应用槽位为 MAINHAND，即主手。
        ));

        // BLOCK_INTERACTION_RANGE 修改值为 -1。
        result.put(Attribute.BLOCK_INTERACTION_RANGE, new AttributeModifier(
                NamespacedKey.minecraft("player.block_interaction_range"),
                -1.0, // 数值 -1.0 配合 ADD_SCALAR 会将范围缩减为 0。
                AttributeModifier.Operation.ADD_SCALAR, // 操作类型为 ADD_SCALAR，按基础值的倍数进行增减。
                EquipmentSlotGroup.MAINHAND // 应用槽位为 MAINHAND，即主手。
        ));
        return result;
    }

    /**
     * first is the magazine size and second the spare reserve used when the item stores none. A
     * new record is built on each call.
     */
    default @NotNull Ammo getAmmo() {
        return Ammo.of(
                firearm().ammo.first,
                firearm().ammo.second
        );
    }

    private double getMovementSpeed() {
        return builder().info.movementSpeed;
    }
    default long getBulletIntervalMillis() {
        return firearm().shoot.bulletIntervalMillis;
    }

    private long getReloadTimeMillis() {
        return firearm().reload.reloadDurationMillis;
    }

    record Ammo(int first, int second) {
        @Contract("_, _ -> new")
        public static @NotNull Ammo of(int first, int second) {
            return new Ammo(first, second);
        }
    }

    private boolean isScopeWeapon() {
        return scope() != null;
    }

    private BuilderScope scope() {
        return firearm().scope;
    }

    /**
     * As an interface field this is implicitly public static final, so one map is shared by every
     * firearm type and every player. A player with no entry is unscoped; otherwise the value is
     * the zoom level, from 1 up to maxLevel.
     */
    Map<UUID, Integer> zoomLevelMap = new HashMap<>();

    private double getScopeMovementSpeed() {
        return scope().scopeMovementSpeed;
    }

    /**
     * While zoomed, the base speed is scaled by scope speed over weapon speed. A base of 0.1, a
     * scope speed of 100 and a weapon speed of 200 give 0.05.
     */
    private double getSpeed(int zoomLevel, double baseSpeed) {
        if (zoomLevel == 0) {
            // Unzoom
            return baseSpeed;
        }
        return baseSpeed * getScopeMovementSpeed() / getMovementSpeed();
    }

    private int getMaxZoomLevel() {
        return scope().maxLevel;
    }

    @Override
    default void handleLeftClickIgnoreCooldown(@NotNull PlayerInteractEvent event, @NotNull Player player, @NotNull ItemStack item) {
        // A left click on a scoped weapon cycles the zoom. It is refused during a magazine reload
        // (allowFire false) and while the bullet cooldown runs; the frozen flag is not checked
        // here.
        if (!isScopeWeapon()) {
            return;
        }

        PersistentDataContainer container = player.getPersistentDataContainer();

        Boolean allowFire = container.get(KeyManager.allowFire(), PersistentDataType.BOOLEAN);
        if (Boolean.FALSE.equals(allowFire)) {
            return;
        }

        // cd checking.

        if (!ItemDataUtil.isBulletCdOver(
                item,
                getBulletIntervalMillis()
        )) {
            // Cannot shoot.
            return;
        }
        zoom(player, item);
    }

    /**
     * The factor is multiplied into the walk speed sent to the client, which changes the field of
     * view it shows: level 1 doubles it and level 2 multiplies it by 512. Any other level leaves
     * it unchanged.
     */
    default double getFovModifier(int zoomLevel) {
        if (zoomLevel == 1) {
            // magnify
            return 2.;
        }
        if (zoomLevel == 2) {
            // magnify
            return 512.;
        }
        // Weapon itself
        return 1.;
    }

    /**
     * Checks whether the player is not zoomed in.
     * @param player player
     * @return true if the player has no zoom level
     */
    static boolean unscoped(@NotNull Player player) {
        return !zoomLevelMap.containsKey(player.getUniqueId());
    }

    /**
     * Zoom func.
     * <br>
     * <br>
     * If it is a scopeWeapon, it should zoom in. When a firearm becomes zoomed in, certain factors come into play
     * <ul>
     *     <li>spread (extra & base)</li>
     *     <li>movement speed?</li>
     *     <li>zoom modifier</li>
     *     <li>...</li>
     * </ul>
     *
     * @param player player
     * @param item zoom item
     */
    default void zoom(@NotNull Player player, @NotNull ItemStack item) {
        // Levels cycle one step per call. With maxLevel 2, the sequence is unscoped, 1, 2, then
        // back to unscoped with the scope-out sounds.
        Integer zoomLevel = zoomLevelMap.get(player.getUniqueId());
        if (zoomLevel == null) {
            zoomLevel = 0;
        }
        zoomLevel++;
        if (zoomLevel > getMaxZoomLevel()) {
            // Past the last level: scope out.
            BuilderSoundListPair.play(player, scope().scopeOutSounds);
            unzoom(player, item);
        } else {
            // ItemMeta can actually be null :(
            if (isItem(item)) {
                ItemMeta meta = item.getItemMeta();
                if (meta != null) {
                    CustomModelDataComponent component = meta.getCustomModelDataComponent();
                    // The scoped model is selected by adding the _scope suffix to the id in the
                    // custom model data strings. unzoom puts back the bare id.
                    component.setStrings(List.of(getId() + "_scope"));
                    meta.setCustomModelDataComponent(component);
                    item.setItemMeta(meta);
                }
            }
            zoomLevelMap.put(player.getUniqueId(), zoomLevel);

            PersistentDataContainer container = player.getPersistentDataContainer();
            Boolean playerIsInGame = container.get(KeyManager.playerIsInGame(), PersistentDataType.BOOLEAN);

            AttributeInstance instance = player.getAttribute(Attribute.MOVEMENT_SPEED);

            if (instance != null) {
                // The in-game speed comes from MainConfig, and 0.1 is used outside a game.
                // getSpeed then scales it for the scope.
                instance.setBaseValue(
                        getSpeed(
                                zoomLevel,
                                Boolean.TRUE.equals(playerIsInGame) ? MainConfig.getConfig().movementSpeed : 0.1
                        )
                );
            }

            // Only the abilities packet carries the zoom factor, so the player's server-side walk
            // speed is not changed by this call.
            WrapperPlayServerPlayerAbilities abilities = new WrapperPlayServerPlayerAbilities(
                    player.isInvulnerable(),
                    player.isFlying(),
                    player.getAllowFlight(),
                    player.getGameMode() == GameMode.CREATIVE,
                    player.getFlySpeed(),
                    (float) (player.getWalkSpeed() / 2.0f * getFovModifier(zoomLevel))
            );

            PacketEvents.getAPI().getPlayerManager().sendPacket(player, abilities);

            if (MainConfig.getConfig().resourcePack) {
                HelmetPacketListener.sendScopeUpdate(player);
            }

            BuilderSoundListPair.play(player, scope().scopeInSounds);
        }
    }

    /**
     * Undoes zoom: restores the model data, the base movement speed and the client field of view,
     * then removes the map entry. restore controls only whether the helmet is re-sent when the
     * resource pack is enabled; onPlayerQuit passes false.
     */
    default void unzoom(@NotNull Player player, @NotNull ItemStack item, boolean restore) {
        if (!zoomLevelMap.containsKey(player.getUniqueId())) {
            // not zoomed in
            return;
        }
        if (isItem(item)) {
            ItemMeta meta = item.getItemMeta();
            if (meta != null) {
                CustomModelDataComponent component = meta.getCustomModelDataComponent();
                component.setStrings(List.of(getId()));
                meta.setCustomModelDataComponent(component);
                item.setItemMeta(meta);
            }
        }
        AttributeInstance instance = player.getAttribute(Attribute.MOVEMENT_SPEED);
        if (instance == null) {
            return;
        }
        PersistentDataContainer container = player.getPersistentDataContainer();
        Boolean playerIsInGame = container.get(KeyManager.playerIsInGame(), PersistentDataType.BOOLEAN);

        // Same base speed rule as zoom, without the scope scaling.
        instance.setBaseValue(Boolean.TRUE.equals(playerIsInGame) ? MainConfig.getConfig().movementSpeed : 0.1);

        WrapperPlayServerPlayerAbilities abilities = new WrapperPlayServerPlayerAbilities(
                player.isInvulnerable(),
                player.isFlying(),
                player.getAllowFlight(),
                player.getGameMode() == GameMode.CREATIVE,
                player.getFlySpeed(),
                player.getWalkSpeed() / 2.0f
        );

        PacketEvents.getAPI().getPlayerManager().sendPacket(player, abilities);

        zoomLevelMap.remove(player.getUniqueId());

        if (MainConfig.getConfig().resourcePack && restore) {
            HelmetPacketListener.sendHelmetUpdate(player);
        }
    }

    default void unzoom(@NotNull Player player, @NotNull ItemStack item) {
        unzoom(player, item, true);
    }

    /**
     * The previous slot is checked because the event fires as the player moves off the weapon, so
     * the slot being left is the one to unzoom.
     */
    @EventHandler
    default void onPlayerSwitchItem(@NotNull PlayerItemHeldEvent event) {
        if (!isScopeWeapon()) {
            return;
        }
        Player player = event.getPlayer();
        ItemStack item = player.getInventory().getItem(event.getPreviousSlot());
        if (item == null) {
            return;
        }
        if (isItem(item)) {
            unzoom(player, item, true);
        }
    }

    /**
     * Passes restore as false, so the leaving player is not sent a helmet update.
     */
    @EventHandler
    default void onPlayerQuit(@NotNull PlayerQuitEvent event) {
        if (!isScopeWeapon()) {
            return;
        }
        Player player = event.getPlayer();
        ItemStack item = player.getInventory().getItemInMainHand();
        if (isItem(item)) {
            unzoom(event.getPlayer(), item, false);
        }
    }

    @EventHandler
    default void onPlayerDropItem(@NotNull PlayerDropItemEvent event) {
        if (!isScopeWeapon()) {
            return;
        }
        // Checks the dropped stack itself, since it is no longer in the player's hand.
        ItemStack item = event.getItemDrop().getItemStack();
        if (isItem(item)) {
            unzoom(event.getPlayer(), item, true);
        }
    }

    @EventHandler
    default void onPlayerClickInventory(@NotNull InventoryClickEvent event) {
        if (!isScopeWeapon()) {
            return;
        }
        // The cast assumes the clicker is a Player. Any inventory click while holding this scoped
        // weapon unzooms.
        Player player = (Player) event.getWhoClicked();
        ItemStack item = player.getInventory().getItemInMainHand();
        if (isItem(item)) {
            unzoom(player, item, true);
        }
    }

    @EventHandler
    default void onPlayerDeath(@NotNull PlayerDeathEvent event) {
        if (!isScopeWeapon()) {
            return;
        }
        Player player = event.getEntity();
        ItemStack item = player.getInventory().getItemInMainHand();
        if (isItem(item)) {
            unzoom(player, item, true);
        }
    }

    /**
     * Reset the player
     * @param player player
     */
    private static void reset(@NotNull Player player) {
        // Puts the movement speed base back to 0.1 and re-sends the helmet, the same values unzoom
        // uses outside a game.
        AttributeInstance instance = player.getAttribute(Attribute.MOVEMENT_SPEED);
        if (instance == null) {
            return;
        }
        instance.setBaseValue(0.1);
        HelmetPacketListener.sendHelmetUpdate(player);
    }

    /**
     * Reset all players
     */
    static void cleanup() {
        // Resets every online player, whether or not they hold a firearm.
        for (Player player : Bukkit.getOnlinePlayers()) {
            reset(player);
        }
    }

}
