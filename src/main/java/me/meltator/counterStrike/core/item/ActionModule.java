package me.meltator.counterStrike.core.item;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import me.meltator.counterStrike.CounterStrike;
import me.meltator.counterStrike.KeyManager;
import me.meltator.counterStrike.action.WeaponAction;
import me.meltator.counterStrike.core.tags.normal.HasAttributes;
import me.meltator.counterStrike.core.tags.normal.handlers.ClickHandler;
import me.meltator.counterStrike.utility.weapon.PlayerAction;

import org.bukkit.GameMode;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.EquipmentSlotGroup;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A melee-like weapon whose clicks become weapon actions (knife, zeus x27), run tick by tick by PlayerAction.
 */
public interface ActionModule extends ClickHandler, HasAttributes {

    /**
     * @param entity the clicking entity
     * @param currentAction the action the entity is running, or null
     * @param item the item in hand
     * @return the action of a left click, or null for none
     */
    @Nullable
    WeaponAction getLeftClickAction(@NotNull LivingEntity entity, @Nullable WeaponAction currentAction, @NotNull ItemStack item);

    /**
     * @param entity the clicking entity
     * @param currentAction the action the entity is running, or null
     * @param item the item in hand
     * @return the action of a right click, or null for none
     */
    @Nullable
    WeaponAction getRightClickAction(@NotNull LivingEntity entity, @Nullable WeaponAction currentAction, @NotNull ItemStack item);

    /**
     * Attributes of the weapon itself, added to those every action weapon has.
     */
    default Multimap<Attribute, AttributeModifier> getExtraAttributes() {
        // A new empty multimap, so the weapon adds nothing.
        return ArrayListMultimap.create();
    }

    @Override
    @NotNull
    default Multimap<Attribute, AttributeModifier> getAttributes() {
        // A new multimap on every call, so callers may change it.
        Multimap<Attribute, AttributeModifier> result = ArrayListMultimap.create();

        // No reach: every click arrives as a click in the air, and no vanilla hit or block breaking happens.
        result.put(Attribute.ENTITY_INTERACTION_RANGE, new AttributeModifier(
                NamespacedKey.minecraft("player.entity_interaction_range"),
                -1.0,
                AttributeModifier.Operation.ADD_SCALAR,
                EquipmentSlotGroup.MAINHAND
        ));
        // ADD_SCALAR adds amount × base, so -1.0 brings the range to zero, for example 4.5 + 4.5 ×
        // (-1) = 0. This applies only while the item is in the main hand.
        result.put(Attribute.BLOCK_INTERACTION_RANGE, new AttributeModifier(
                NamespacedKey.minecraft("player.block_interaction_range"),
                -1.0,
                AttributeModifier.Operation.ADD_SCALAR,
                EquipmentSlotGroup.MAINHAND
        ));

        // Extras are added after the two range modifiers and do not replace them.
        result.putAll(getExtraAttributes());
        return result;
    }

    /**
     * Clicks go to the weapon's actions, without ClickHandler's cooldown: the action decides (zeus x27).
     * Left clicks wait a tick and are skipped while the player drops an item, as in ClickHandler.
     */
    @Override
    @EventHandler
    default void onPlayerInteract(@NotNull PlayerInteractEvent event) {
        // The event fires once per hand, and skipping the off hand makes one click count once.
        if (event.getHand() == EquipmentSlot.OFF_HAND) return;
        Player player = event.getPlayer();
        if (player.getGameMode() == GameMode.SPECTATOR) return;
        // The item is read from this module's equip slot, not from the event.
        ItemStack item = player.getInventory().getItem(getEquip());
        if (item == null || !isItem(item)) return;

        Action action = event.getAction();
        if (action == Action.RIGHT_CLICK_AIR || action == Action.RIGHT_CLICK_BLOCK) {
            // Both denials stop the block use and the vanilla use of the item, so only the weapon
            // action runs.
            event.setUseInteractedBlock(Event.Result.DENY);
            event.setUseItemInHand(Event.Result.DENY);
            startAction(player, item, false);
        } else if (action == Action.LEFT_CLICK_AIR || action == Action.LEFT_CLICK_BLOCK) {
            // A delay of 0 runs on the next tick, after a drop in the same tick has been recorded
            // in playerDropSet.
            new BukkitRunnable() {
                @Override
                public void run() {
                    if (playerDropSet.contains(player)) return;
                    startAction(player, item, true);
                }
            }.runTaskLater(CounterStrike.getPlugin(), 0L);
        }
    }

    private void startAction(@NotNull Player player, @NotNull ItemStack item, boolean left) {
        // Frozen players (buy phase, planting) can't attack
        if (Boolean.TRUE.equals(player.getPersistentDataContainer().get(KeyManager.allowFireFrozen(), PersistentDataType.BOOLEAN))) {
            return;
        }

        WeaponAction currentAction = PlayerAction.getAction(player);
        // The running action is passed in, so the weapon may chain or refuse. A null result leaves
        // the running action in place.
        WeaponAction action = left
                ? getLeftClickAction(player, currentAction, item)
                : getRightClickAction(player, currentAction, item);
        if (action != null) {
            PlayerAction.putAction(player, action);
        }
    }

}
