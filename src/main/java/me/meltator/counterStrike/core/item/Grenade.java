package me.meltator.counterStrike.core.item;

import java.util.HashMap;
import java.util.Map;

import me.meltator.counterStrike.CounterStrike;
import me.meltator.counterStrike.KeyManager;
import me.meltator.counterStrike.builder.item.BuilderGrenade;
import me.meltator.counterStrike.builder.item.common.BuilderSoundListPair;
import me.meltator.counterStrike.core.CustomSound;
import me.meltator.counterStrike.core.tags.normal.HasCooldown;
import me.meltator.counterStrike.core.tags.normal.handlers.ClickHandler;
import me.meltator.counterStrike.game.GameManager;
import me.meltator.counterStrike.game.GameTeam;
import me.meltator.counterStrike.game.playerManagement.Equipment;
import me.meltator.counterStrike.game.playerManagement.PlayerManager;
import me.meltator.counterStrike.utility.MathUtil;
import me.meltator.counterStrike.utility.item.ItemUtil;
import me.meltator.counterStrike.utility.message.MessageSender;

import org.bukkit.Location;
import org.bukkit.SoundCategory;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;
import org.jetbrains.annotations.NotNull;

/**
 * A grenade: thrown with a right click, it bounces off blocks and goes off after its time,
 * or once it bounces slower than its threshold, with the effect of its preset.
 */
public interface Grenade extends ClickHandler, HasCooldown {

    // Grenades in flight and their fuse tasks.
    Map<Projectile, BukkitTask> grenadeTasks = new HashMap<>();

    private BuilderGrenade grenade() {
        return builder().grenadeCustomInfo();
    }

    default int getHotbarSlot() {
        return grenade().hotbarSlot;
    }

    default int getMaxStackSize() {
        return builder().itemStack.maxStackSize;
    }

    @Override
    default long cooldownTimeMillis() {
        return grenade().cooldownTimeMillis;
    }

    /**
     * Denies the vanilla throw and block use, even while on cooldown.
     */
    @Override
    default void handleRightClickIgnoreCooldown(@NotNull PlayerInteractEvent event, @NotNull Player player, @NotNull ItemStack item) {
        event.setUseInteractedBlock(Event.Result.DENY);
        event.setUseItemInHand(Event.Result.DENY);
    }

    /**
     * Throws the grenade.
     *
     * @return true (the cooldown starts)
     */
    @Override
    default boolean handleRightClick(@NotNull PlayerInteractEvent event, @NotNull Player player, @NotNull ItemStack item) {
        // Frozen players (buy phase, planting) can't throw
        if (Boolean.TRUE.equals(player.getPersistentDataContainer().get(KeyManager.allowFireFrozen(), PersistentDataType.BOOLEAN))) {
            return false;
        }

        Projectile projectile = player.launchProjectile(grenade().projectile);
        PersistentDataContainer container = projectile.getPersistentDataContainer();
        container.set(KeyManager.grenade(), PersistentDataType.STRING, getId());
        container.set(KeyManager.throwTime(), PersistentDataType.LONG, System.currentTimeMillis());
        container.set(KeyManager.thrower(), PersistentDataType.STRING, player.getUniqueId().toString());

        // Fuse
        grenadeTasks.put(projectile, new BukkitRunnable() {
            @Override
            public void run() {
                explode(projectile);
            }
        }.runTaskLater(CounterStrike.getPlugin(), MathUtil.getActualTickTime((long) (grenade().explodeTimeMillis / 1000d * 20d))));

        BuilderSoundListPair.play(player, grenade().sounds.launch);

        // One grenade less in the hand and in the equipment
        ItemUtil.removePlayerInventoryItem(player, item, 1);
        Equipment equipment = GameManager.getPlayerEquipment(player);
        if (equipment != null) {
            equipment.reduceGrenadeCount(this);
        }

        // The thrower calls it out to the team: voice and message
        PlayerManager playerManager = GameManager.getPlayerManager(player);
        if (grenade().throwMessage != null && playerManager != null) {
            GameTeam team = playerManager.getTeam(player);
            if (team != null) {
                new CustomSound(team == GameTeam.T ? grenade().throwMessage.voice.t : grenade().throwMessage.voice.ct, SoundCategory.VOICE, 0.8f)
                        .play(player, playerManager.getTeamPlayers(team));
                for (Player teammate : playerManager.getTeamPlayers(team)) {
                    MessageSender.sendMessage(teammate, grenade().throwMessage.message, Map.of("%player%", player.getName()));
                }
            }
        }
        return true;
    }

    /**
     * Bounces the grenade off blocks and entities; it goes off once it bounces slower than the threshold.
     * Hits are cancelled, so it neither breaks nor hurts.
     */
    @EventHandler
    default void onGrenadeHit(@NotNull ProjectileHitEvent event) {
        Projectile projectile = event.getEntity();
        if (!getId().equals(projectile.getPersistentDataContainer().get(KeyManager.grenade(), PersistentDataType.STRING))) {
            return;
        }
        event.setCancelled(true);

        Vector velocity = projectile.getVelocity();
        BlockFace face = event.getHitBlockFace();
        if (face == null) {
            // Off an entity: back the way it came
            velocity.setX(-velocity.getX()).setZ(-velocity.getZ());
        } else {
            // Reflect the velocity on the hit face
            Vector normal = face.getDirection();
            velocity.subtract(normal.multiply(2 * velocity.dot(normal)));
        }
        velocity.multiply(grenade().bounceVelocityMultiplier);
        projectile.setVelocity(velocity);

        if (velocity.length() < grenade().explodeVelocityThreshold) {
            explode(projectile);
            return;
        }

        // Slower than one tick of gravity (0.03): it lies still until its time is up
        if (velocity.length() < 0.03) {
            projectile.setVelocity(new Vector());
            projectile.setGravity(false);
            return;
        }
        BuilderSoundListPair.play(projectile, grenade().sounds.bounce);
    }

    default void explode(@NotNull Projectile projectile) {
        BukkitTask task = grenadeTasks.remove(projectile);
        if (task != null) {
            task.cancel();
        }

        Location location = projectile.getLocation();
        grenade().grenadeEffectPreset.getInstance().handleExplode(
                projectile,
                projectile.getWorld(),
                location,
                grenade().grenadeEffectCustomInfo,
                () -> BuilderSoundListPair.play(location, grenade().sounds.explode)
        );
        projectile.remove();
    }

    /**
     * Removes the grenades in flight.
     */
    static void fullyCleanup() {
        for (Map.Entry<Projectile, BukkitTask> entry : grenadeTasks.entrySet()) {
            entry.getValue().cancel();
            entry.getKey().remove();
        }
        grenadeTasks.clear();
    }

}
