/*
 * Blinds and deafens players who have a clear line of sight to a flashbang burst. For each player
 * it hits, flashPlayer spawns six white text displays that form a cube around the eyes, hidden
 * from other survival or adventure players. It then schedules tasks that keep the cube on the
 * eyes, fade it out, remove it, and first hold and then ramp a deafen value. The per-player deafen
 * tasks live in a public map that the HE grenade also cancels and refills, and it reuses
 * playExplosionRing as well.
 */
package me.meltator.counterStrike.core.preset.grenadeEffect.preset;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import me.meltator.counterStrike.CounterStrike;
import me.meltator.counterStrike.KeyManager;
import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.builder.item.common.BuilderSound;
import me.meltator.counterStrike.builder.item.common.BuilderSoundListPair;
import me.meltator.counterStrike.builder.item.grenade.BuilderFlashbangCustomInfo;
import me.meltator.counterStrike.config.MainConfig;
import me.meltator.counterStrike.core.CustomSound;
import me.meltator.counterStrike.core.preset.grenadeEffect.IGrenadeEffect;
import me.meltator.counterStrike.utility.ServerUtil;
import me.meltator.counterStrike.utility.packet.EntityHider;

import org.bukkit.Color;
import org.bukkit.FluidCollisionMode;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Display;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.TextDisplay;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class GrenadeEffectFlashbang implements IGrenadeEffect {
    /**
     * Holds at most one deafen task per player: each new flash or HE hit cancels the stored task
     * before putting in its own, and the fadeout step replaces its own entry with the ramp task.
     */
    public static final Map<Player, BukkitTask> removeDeafenTasks = new HashMap<>();

    /**
     * Applied after each face transform; it shifts the one-space text's background 0.4 along x and
     * scales it 8 by 4.
     */
    private static final Matrix4f textBackgroundTransform = new Matrix4f()
            .translate(0.4f, 0, 0)
            .scale(8, 4, 1);

    /**
     * Six faces, one for each side of a cube: four yaw turns in 90-degree steps and two pitch
     * turns. Each face is scaled to 1.9, centred with -0.5, and pushed 0.95 along its own z, so
     * the faces enclose the eye position.
     */
    private static final List<Matrix4f> transforms = Stream.<Quaternionf>of(
                    new Quaternionf(),
                    new Quaternionf().rotateY(90 * (float) Math.PI / 180),
                    new Quaternionf().rotateY(180 * (float) Math.PI / 180),
                    new Quaternionf().rotateY(270 * (float) Math.PI / 180),
                    new Quaternionf().rotateX(90 * (float) Math.PI / 180),
                    new Quaternionf().rotateX(-90 * (float) Math.PI / 180)
            )
            .map(q -> {
                float size = 1.9f;
                return new Matrix4f()
                        .rotate(q)
                        .scale(size, size, 1)
                        .translate(-0.5F, -0.5F, -size / 2)
                        .mul(textBackgroundTransform);
            }).toList();

    /**
     * Every display from any flash that has not yet been removed, so that fullyCleanup can reach
     * it.
     */
    private static final Set<TextDisplay> activeDisplays = new HashSet<>();

    @Override
    public void handleExplode(@NotNull Projectile projectile, @NotNull World world, @NotNull Location location, @Nullable Builder customInfo, @NotNull Runnable explodeSound) {
        if (customInfo instanceof BuilderFlashbangCustomInfo flashInfo) {
            explodeSound.run();

            double maxFlashDistance = flashInfo.maxFlashDistance;
            double maxAngle = flashInfo.maxAngle;
            long fullFlashDurationMillis = flashInfo.fullFlashDurationMillis;

            // Creative and spectator players are skipped; the range check uses the feet location,
            // while the line-of-sight ray is cast to the eyes.
            for (var player : world.getPlayers()) {
                if (player.getGameMode() == GameMode.CREATIVE || player.getGameMode() == GameMode.SPECTATOR)
                    continue;

                double distance = player.getLocation().distance(location);
                if (distance > maxFlashDistance) continue;

                Vector toPlayer = player.getEyeLocation().toVector().subtract(location.toVector());

                // Casts a ray from the burst toward the eyes, limited to that distance and
                // ignoring fluids and passable blocks; any block it hits stops the flash for that
                // player completely.
                var result = world.rayTraceBlocks(location, toPlayer, toPlayer.length(), FluidCollisionMode.NEVER, true);
                if (result == null) {
                    flashPlayer(player, distance, location, maxFlashDistance, maxAngle, fullFlashDurationMillis, flashInfo.explosionRing, flashInfo.explosionRingFadeout);
                }
            }
        }
    }

    /**
     * Stops the fadeout sounds, then stops and restarts the ring sounds for one player. It picks
     * the resource-pack list or the plain list according to the main config. Callers swap the two
     * pairs to switch from the ring to the fadeout.
     */
    public static void playExplosionRing(@NotNull Player player, @NotNull BuilderSoundListPair ringPair, @NotNull BuilderSoundListPair fadeoutPair) {
        if (MainConfig.getConfig().resourcePack) {
            if (fadeoutPair.soundsWithResourcePack != null) {
                for (BuilderSound sound : fadeoutPair.soundsWithResourcePack.sounds) {
                    CustomSound buildResult = sound.build();
                    buildResult.stopSound(player);
                }
            }

            if (ringPair.soundsWithResourcePack != null) {
                for (BuilderSound sound : ringPair.soundsWithResourcePack.sounds) {
                    CustomSound buildResult = sound.build();
                    buildResult.stopSound(player);
                    buildResult.play(player);
                }
            }
        } else {
            if (fadeoutPair.soundsWithoutResourcePack != null) {
                for (BuilderSound sound : fadeoutPair.soundsWithoutResourcePack.sounds) {
                    CustomSound buildResult = sound.build();
                    buildResult.stopSound(player);
                }
            }

            if (ringPair.soundsWithoutResourcePack != null) {
                for (BuilderSound sound : ringPair.soundsWithoutResourcePack.sounds) {
                    CustomSound buildResult = sound.build();
                    buildResult.stopSound(player);
                    buildResult.play(player);
                }
            }
        }
    }

    /**
     * Blinds the player for a time scaled by distance to the flash and the angle to their view direction.
     */
    private void flashPlayer(@NotNull Player player, double distance, @NotNull Location flashLocation, double maxFlashDistance, double maxAngle, long fullFlashDurationMillis, BuilderSoundListPair explosionRing, BuilderSoundListPair explosionRingFadeout) {
        Location eyeLoc = player.getEyeLocation();

        Vector toFlashVec = flashLocation.toVector().subtract(eyeLoc.toVector());

        // If the eyes sit exactly at the burst point there is no direction to measure, so nothing
        // happens.
        if (toFlashVec.lengthSquared() == 0.0) return;

        Vector directionToExplosion = toFlashVec.normalize();

        Vector viewDirection = eyeLoc.getDirection().normalize();

        double dot = viewDirection.dot(directionToExplosion);
        // The angle between the gaze and the flash, in degrees: 0 when looking straight at it and
        // 180 when facing directly away.
        double angle = Math.toDegrees(Math.acos(dot));

        double distanceFactor = 1 - (distance / maxFlashDistance);

        // The angle factor never drops below 0.1, while the distance factor falls linearly to 0 at
        // maximum range. For example, 5000 ms at distance 5 of 20 (0.75) and angle 45 of 90 (0.5)
        // gives 1875 ms.
        double angleFactor = Math.max(1 - (angle / maxAngle), 0.1);

        double durationMillis = fullFlashDurationMillis * distanceFactor * angleFactor;
        // Flashes of 100 ms or less are ignored, with no displays and no deafening.
        if (durationMillis <= 100) return;

        Set<TextDisplay> displays = new HashSet<>();
        for (int i = 0; i < 6; i++) {
            Location displayLoc = eyeLoc.clone();

            TextDisplay display = player.getWorld().spawn(displayLoc, TextDisplay.class);

            for (Player otherPlayer : player.getWorld().getPlayers()) {
                if (otherPlayer.getGameMode() != GameMode.SPECTATOR &&
                        otherPlayer.getGameMode() != GameMode.CREATIVE &&
                        !otherPlayer.equals(player)) {

                    // Other survival or adventure players can't see this player's cube, but
                    // creative and spectator players still can.
                    EntityHider.hideEntityFromPlayer(display, otherPlayer);
                }
            }

            display.setText(" ");
            display.setBackgroundColor(Color.fromARGB(255, 255, 255, 255));
            display.setBrightness(new Display.Brightness(15, 15));
            // The one-tick teleport duration lets the per-tick follow task interpolate the cube's
            // movement.
            display.setTeleportDuration(1);

            display.setTransformationMatrix(transforms.get(i));

            displays.add(display);
        }

        activeDisplays.addAll(displays);

        // The fade starts half a second before the end and never before tick 0; for example, 1875
        // ms at 20 ticks per second gives 37.5 - 10, truncated to 27.
        long fadeStartTick = (long) Math.max((durationMillis / 1000.0) * ServerUtil.getTickRate() - ServerUtil.getTickRate() / 2.0, 0L);

        // The same formula as the fade start, but never earlier than half a second, which is tick
        // 10 at 20 ticks per second.
        long fadeDeafenStartTick = (long) Math.max((durationMillis / 1000.0) * ServerUtil.getTickRate() - ServerUtil.getTickRate() / 2.0, ServerUtil.getTickRate() * 0.5);

        playExplosionRing(player, explosionRing, explosionRingFadeout);

        PersistentDataContainer container = player.getPersistentDataContainer();
        // The deafen value is held at 0.0 until the fadeout step, and then the ramp raises it
        // toward 1 over one second of ticks before removing the key.
        container.set(KeyManager.deafen(), PersistentDataType.DOUBLE, 0.0);

        if (removeDeafenTasks.containsKey(player)) {
            removeDeafenTasks.get(player).cancel();
        }

        removeDeafenTasks.put(player, new BukkitRunnable() {
            @Override
            public void run() {
                // The arguments are swapped so the ring sound stops and the fadeout sound starts
                // just as the ramp begins.
                playExplosionRing(player, explosionRingFadeout, explosionRing);

                removeDeafenTasks.put(player, new BukkitRunnable() {
                    int age = 0;

                    @Override
                    public void run() {
                        if (age >= ServerUtil.getTickRate()) {
                            container.remove(KeyManager.deafen());
                            this.cancel();
                            return;
                        }

                        container.set(KeyManager.deafen(), PersistentDataType.DOUBLE, age / (double) ServerUtil.getTickRate());

                        age++;
                    }
                }.runTaskTimer(CounterStrike.getPlugin(), 0L, 1L));
            }
        }.runTaskLater(CounterStrike.getPlugin(), fadeDeafenStartTick));

        // The full display lifetime in ticks, used as the countdown for the follow task.
        long durationTicks = (long) (durationMillis / 1000 * ServerUtil.getTickRate());
        new BukkitRunnable() {
            long time = durationTicks;

            @Override
            public void run() {
                if (time <= 0L) {
                    this.cancel();
                    return;
                }

                for (TextDisplay textDisplay : displays) {
                    Location displayLoc = player.getEyeLocation().clone();
                    // Zeroing yaw and pitch keeps the cube axis-aligned as it follows the eyes, so
                    // each face keeps its fixed rotation.
                    displayLoc.setYaw(0);
                    displayLoc.setPitch(0);

                    textDisplay.teleport(displayLoc);
                }

                time--;
            }
        }.runTaskTimer(CounterStrike.getPlugin(), 0L, 1L);

        new BukkitRunnable() {
            int currentAlpha = 255;

            public void run() {
                if (currentAlpha <= 0) {
                    for (TextDisplay display : displays) {
                        activeDisplays.remove(display);
                        display.remove();
                    }

                    this.cancel();
                    return;
                }

                for (TextDisplay display : displays) {
                    display.setBackgroundColor(Color.fromARGB(currentAlpha, 255, 255, 255));
                }

                // The last alpha set is 5, on the eleventh tick; the next value, -20, triggers
                // removal on the twelfth tick.
                currentAlpha -= 25;
            }
        }.runTaskTimer(CounterStrike.getPlugin(), fadeStartTick, 1L);

        // A fallback removal at the full duration that skips displays the fade task has already
        // removed.
        new BukkitRunnable() {
            @Override
            public void run() {
                for (TextDisplay display : displays) {
                    if (!display.isDead()) {
                        activeDisplays.remove(display);
                        display.remove();
                    }
                }
            }
        }.runTaskLater(CounterStrike.getPlugin(), (long) ((durationMillis / 1000.0) * ServerUtil.getTickRate()));
    }

    /**
     * Removes every display in the tracking set that is still alive.
     */
    public static void fullyCleanup() {
        for (TextDisplay display: activeDisplays) {
            if (!display.isDead()) display.remove();
        }
    }
}
