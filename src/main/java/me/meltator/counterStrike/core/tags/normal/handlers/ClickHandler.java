/*
 * Sends main-hand left and right clicks with this weapon to overridable callbacks, each in a
 * cooldown-gated form and an ungated form. A shared set of players who have just dropped an item
 * suppresses left clicks, because a drop can arrive together with a left-click interact. The drop
 * listeners add players to the set and delayed tasks remove them. Left clicks are handled in a
 * task scheduled for later, so a drop from the same action has time to register the player; right
 * clicks are handled at once.
 */
package me.meltator.counterStrike.core.tags.normal.handlers;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.meltator.counterStrike.CounterStrike;
import me.meltator.counterStrike.core.item.Weapon;
import me.meltator.counterStrike.core.tags.normal.HasCooldown;
import me.meltator.counterStrike.utility.item.ItemDataUtil;
import me.meltator.counterStrike.utility.message.MessageSender;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.jetbrains.annotations.NotNull;

public interface ClickHandler extends Listener, Weapon {

    /**
     * Interface fields are implicitly static and final, so this one set is shared by every
     * ClickHandler weapon. It holds players who dropped an item within the last couple of ticks.
     */
    Set<Player> playerDropSet = new HashSet<>();

    @EventHandler
    default void onPlayerInteract(@NotNull PlayerInteractEvent event) {
        // Ignoring the off-hand call keeps a single click from being handled once per hand.
        if (event.getHand() == EquipmentSlot.OFF_HAND)return;
        Player player = event.getPlayer();
        if (player.getGameMode() == GameMode.SPECTATOR) return;
        // Captured because, inside the anonymous BukkitRunnable, this refers to the runnable and
        // not to the weapon.
        ClickHandler thisInstance=this;
        if (event.getAction() == Action.LEFT_CLICK_AIR || event.getAction() == Action.LEFT_CLICK_BLOCK) {
            // 延迟执行, 如果玩家同时在丢物品(已记入 playerDropSet), 则不处理左击
            new BukkitRunnable() {
                @Override
                public void run() {
                    // Checked inside the deferred task, so a drop event from the same action has
                    // already added the player by the time this runs.
                    if (playerDropSet.contains(player)){
                        return;
                    }
                    // The item is read again when the task runs, so it reflects the held slot at
                    // that moment rather than at the click.
                    ItemStack item = player.getInventory().getItem(getEquip());
                    if (item == null || item.getType() == Material.AIR)return;

                    if (isItem(item)){
                        if (thisInstance instanceof HasCooldown cooldown) {
                            if (!ItemDataUtil.isCdOver(item, cooldown.cooldownTimeMillis())) {
                                if (cooldown.sendCooldownMessage())
                                    MessageSender.send(player, "cooldown", Map.of("%item%", getCustomName(), "%time%", ItemDataUtil.getCdString(item, cooldown.cooldownTimeMillis())));
                            } else {
                                if (handleLeftClick(event, player, item)) {
                                    ItemDataUtil.setCd(item);
                                }
                            }
                        }else{
                            handleLeftClick(event, player, item);
                        }
                        // The ungated callback runs after the gated path, whether or not the
                        // cooldown blocked it.
                        handleLeftClickIgnoreCooldown(event,player,item);
                    }
                }
            }.runTaskLater(CounterStrike.getPlugin(),0L);

        } else if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            ItemStack item = player.getInventory().getItem(this.getEquip());
            if (item==null||item.getType() == Material.AIR)return;
            if (this.isItem(item)){
                if (thisInstance instanceof HasCooldown cooldown) {
                    if (!ItemDataUtil.isCdOver(item, cooldown.cooldownTimeMillis())) {
                        if (cooldown.sendCooldownMessage())
                            MessageSender.send(player, "cooldown", Map.of("%item%", this.getCustomName(), "%time%", ItemDataUtil.getCdString(item, cooldown.cooldownTimeMillis())));
                    } else {
                        if (handleRightClick(event, player, item)) {
                            ItemDataUtil.setCd(item);
                        }
                    }
                }else{
                    handleRightClick(event, player, item);
                }
                // As with left clicks, this runs even when the cooldown message was sent instead
                // of calling handleRightClick.
                handleRightClickIgnoreCooldown(event,player,item);
            }



        }
    }


    /**
     * Schedules removal of the player from the drop set one tick after any main-hand interact, so
     * a drop flag does not outlive the click that came with it.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    default void onPlayerInteractHighPriority(@NotNull PlayerInteractEvent event) {
        if (event.getHand() == EquipmentSlot.OFF_HAND)return;
        Player player = event.getPlayer();
        new BukkitRunnable() {
            @Override
            public void run() {
                playerDropSet.remove(player);
            }
        }.runTaskLater(CounterStrike.getPlugin(),1L);
    }


    /**
     * 通常与 cooldown 结合使用
     * "左击"
     *
     * @param event    点击事件
     * @param player   点击的玩家
     * @param item     持有的物品
     * @return 是否冷却重置
     */
    default boolean handleLeftClick(
            @NotNull PlayerInteractEvent event,
            @NotNull Player player,
            @NotNull ItemStack item
    ){
        // By default nothing happens and false is returned, so no cooldown starts.
        return false;
    }

    /**
     * 通常与 cooldown 结合使用
     * "右击"
     *
     * @param event    点击事件
     * @param player   点击的玩家
     * @param item     持有的物品
     * @return 是否冷却重置
     */
    default boolean handleRightClick(
            @NotNull PlayerInteractEvent event,
            @NotNull Player player,
            @NotNull ItemStack item
    ){
        return false;
    }

    /**
     * 不需要冷却
     * @param event 点击事件
     * @param player 点击的玩家
     * @param item 持有的物品
     */
    default void handleLeftClickIgnoreCooldown(
            @NotNull PlayerInteractEvent event,
            @NotNull Player player,
            @NotNull ItemStack item

    ){
        return;
    }

    default void handleRightClickIgnoreCooldown(
            @NotNull PlayerInteractEvent event,
            @NotNull Player player,
            @NotNull ItemStack item
    ){
        return;
    }

    @EventHandler(priority = EventPriority.LOW)
    default void onPlayerDrop(@NotNull PlayerDropItemEvent event) {
        Player player = event.getPlayer();
        addToDropSet(player);
    }

    @EventHandler(priority = EventPriority.LOW)
    default void onPlayerDropInInventory(@NotNull InventoryClickEvent event){
        if (!(event.getWhoClicked() instanceof Player player))return;
        InventoryAction action = event.getAction();
        // Only drop actions made inside an inventory screen mark the player; every other inventory
        // click is ignored.
        if (action==InventoryAction.DROP_ALL_CURSOR||action==InventoryAction.DROP_ALL_SLOT||action==InventoryAction.DROP_ONE_CURSOR||action==InventoryAction.DROP_ONE_SLOT){
            addToDropSet(player);
        }
    }

    // 丢物品后不一定有点击事件, 两 tick 后移出 playerDropSet
    private static void addToDropSet(@NotNull Player player) {
        // Adding a player who is already in the set changes nothing, but each call schedules its
        // own removal two ticks later, so the earliest of those tasks clears the flag.
        playerDropSet.add(player);
        new BukkitRunnable() {
            @Override
            public void run() {
                playerDropSet.remove(player);
            }
        }.runTaskLater(CounterStrike.getPlugin(),2L);
    }


}
