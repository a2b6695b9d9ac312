/*
 * Builds a team's shop inventory from a BuilderGui definition and turns clicks on it into the
 * item's listed actions, of which only "buy:<item id>" does anything. createInventory fills the
 * slots with stacks for items the team may buy, then records the inventory and this menu under the
 * player's UUID in two maps shared by every Gui. onInventoryClick uses those maps to ignore other
 * inventories and menus, cancels the click, and picks the left-click or drop actions by the kind
 * of click. buy checks game, item, team, limit and money in that order before adding the item, and
 * closeAll forgets the inventories and closes them.
 */
package me.meltator.counterStrike.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import me.meltator.counterStrike.buildManager.ItemManager;
import me.meltator.counterStrike.builder.BuilderGui;
import me.meltator.counterStrike.builder.gui.BuilderItem;
import me.meltator.counterStrike.builder.item.item.BuilderGame;
import me.meltator.counterStrike.core.item.CustomItem;
import me.meltator.counterStrike.game.GameManager;
import me.meltator.counterStrike.game.GameTeam;
import me.meltator.counterStrike.game.game.CounterStrikeGame;
import me.meltator.counterStrike.game.playerManagement.Equipment;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.components.CustomModelDataComponent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A menu built from a guis/*.yml file. Each item runs its actions when clicked:
 * `buy:<item id>` buys that item (left click runs left_click_actions, the drop key runs drop_actions).
 */
public interface Gui extends Listener {

    // The menu inventory last opened by each player, where his clicks are handled.
    Map<UUID, Inventory> openInventories = new HashMap<>();

    // The menu that made it: only that one handles its clicks.
    Map<UUID, Gui> openMenus = new HashMap<>();

    String BUY_ACTION = "buy:";

    BuilderGui builder();

    /**
     * The click handler finds this menu only through the two map entries made at the end, so the
     * player must be shown the inventory this returns.
     */
    default @NotNull Inventory createInventory(@NotNull Player player, @NotNull GameTeam team) {

        BuilderGui builder = builder();
        Inventory inventory = Bukkit.createInventory(null, builder.size, builder.title);

        // Slots with no definition, a hidden item or a stack that can't be made stay empty.
        for (Map.Entry<Integer, BuilderItem> entry : builder.items.items.entrySet()) {

            BuilderItem item = entry.getValue();

            // Items the team cannot buy are not shown.
            if (!isShownTo(item, team)) {
                continue;
            }

            ItemStack itemStack = createItemStack(item);

            if (itemStack != null) {
                inventory.setItem(entry.getKey(), itemStack);
            }

        }

        // A newly created menu replaces both entries, so only the player's latest menu reacts to
        // his clicks.
        openInventories.put(player.getUniqueId(), inventory);
        openMenus.put(player.getUniqueId(), this);

        return inventory;

    }

    default void closeAll(@NotNull Set<Player> players) {

        for (Player player : players) {

            // remove both forgets the inventory and tells whether there was one, so only players
            // with a recorded menu get their inventory closed.
            if (openInventories.remove(player.getUniqueId()) != null) {
                player.closeInventory();
            }

        }

    }

    @EventHandler
    default void onInventoryClick(@NotNull InventoryClickEvent event) {

        if (!(event.getWhoClicked() instanceof Player player)) {
            return;
        }

        Inventory inventory = openInventories.get(player.getUniqueId());

        // Every registered Gui gets every click event; the identity checks leave it to the menu
        // that built this very inventory.
        if (inventory == null || event.getInventory() != inventory || openMenus.get(player.getUniqueId()) != this) {
            return;
        }

        // Nothing is taken out of the menu or put into it.
        event.setCancelled(true);

        // Clicks in the player's own inventory are still cancelled above, but they run no action.
        if (event.getClickedInventory() != inventory) {
            return;
        }

        BuilderItem item = builder().items.items.get(event.getSlot());

        if (item == null) {
            return;
        }

        InventoryAction action = event.getAction();
        List<String> actions;

        // Only a plain left click on a full slot (PICKUP_ALL) and the drop keys run actions; right
        // clicks, shift clicks and others do nothing.
        if (action == InventoryAction.PICKUP_ALL) {
            actions = item.leftClickActions;
        }
        else if (action == InventoryAction.DROP_ONE_SLOT || action == InventoryAction.DROP_ALL_SLOT) {
            actions = item.dropActions;
        }
        else {
            return;
        }

        if (actions == null) {
            return;
        }

        // Actions run in their listed order, and each buy is checked and paid on its own.
        for (String itemAction : actions) {
            runAction(player, itemAction);
        }

    }

    private void runAction(@NotNull Player player, @NotNull String action) {

        // Actions without the buy prefix are ignored.
        if (action.startsWith(BUY_ACTION)) {
            buy(player, action.substring(BUY_ACTION.length()));
        }

    }

    private void buy(@NotNull Player player, @NotNull String itemId) {

        CounterStrikeGame game = GameManager.getPlayerGame(player);
        CustomItem item = ItemManager.getItem(itemId);

        if (game == null || item == null) {
            return;
        }

        GameTeam team = game.getPlayerManager().getTeam(player);

        if (team == null || !canBuy(item, team)) {
            return;
        }

        // The equipment is created when missing, so the limit check below always has one to look
        // at.
        Equipment equipment = game.getPlayerManager().createPlayerEquipmentIfAbsent(player);

        // The player already carries it, or as many as he may.
        if (equipment.itemReachLimit(item)) {
            return;
        }

        // The money is taken only after the limit check, so a player at his limit pays nothing,
        // and nothing is added when the deduction fails.
        if (!game.getMoneyManager().deductMoney(player, item.builder().game.price)) {
            return;
        }

        equipment.addNewItemAndDrop(item);

    }

    /**
     * An item is hidden as soon as one of its buy actions names an item the team can't buy;
     * unknown ids and other actions never hide it, and an item without left-click actions is
     * always shown.
     */
    private static boolean isShownTo(@NotNull BuilderItem item, @NotNull GameTeam team) {

        if (item.leftClickActions == null) {
            return true;
        }

        for (String action : item.leftClickActions) {

            if (!action.startsWith(BUY_ACTION)) {
                continue;
            }

            CustomItem customItem = ItemManager.getItem(action.substring(BUY_ACTION.length()));

            if (customItem != null && !canBuy(customItem, team)) {
                return false;
            }

        }

        return true;

    }

    private static boolean canBuy(@NotNull CustomItem item, @NotNull GameTeam team) {

        BuilderGame game = item.builder().game;

        if (game.hiddenInShop) {
            return false;
        }

        // A null team means both teams; with team T, only T players see and buy it.
        return game.team == null || game.team == team;

    }

    /**
     * Returns null for a missing material or for a name that is not an exact Material constant,
     * leaving that slot empty.
     */
    private static @Nullable ItemStack createItemStack(@NotNull BuilderItem item) {

        if (item.material == null) {
            return null;
        }

        Material material = Material.getMaterial(item.material);

        if (material == null) {
            return null;
        }

        ItemStack itemStack = new ItemStack(material, item.amount);
        ItemMeta meta = itemStack.getItemMeta();

        if (meta == null) {
            return itemStack;
        }

        if (item.name != null) {
            // The & codes become colour codes; names start white and lore lines grey, unless their
            // own codes change it.
            meta.setDisplayName(ChatColor.WHITE + ChatColor.translateAlternateColorCodes('&', item.name));
        }

        if (item.lore != null && !item.lore.isEmpty()) {
            meta.setLore(item.lore.stream()
                    .map(str -> ChatColor.GRAY + ChatColor.translateAlternateColorCodes('&', str))
                    .collect(Collectors.toList()));
        }

        if (item.customModelData != null) {
            CustomModelDataComponent component = meta.getCustomModelDataComponent();
            component.setStrings(List.of(item.customModelData));
            meta.setCustomModelDataComponent(component);
        }

        itemStack.setItemMeta(meta);

        return itemStack;

    }

}
