package me.meltator.counterStrike.core.item;

import java.util.List;

import me.meltator.counterStrike.KeyManager;
import me.meltator.counterStrike.builder.BuilderItem;
import me.meltator.counterStrike.core.WeaponType;
import me.meltator.counterStrike.core.tags.normal.HasLore;

import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.components.CustomModelDataComponent;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;

/**
 * Every item of the plugin: built as a lambda over its BuilderItem and registered as a Listener.
 */
public interface CustomItem extends Listener, HasLore {

    BuilderItem builder();

    default String getId() {
        return builder().id;
    }

    default String getCustomName() {
        return builder().itemStack.name;
    }

    default WeaponType getWeaponType() {
        return builder().info.weaponType;
    }

    default int getKillReward() {
        return builder().game.killReward;
    }

    default int getPrice() {
        return builder().game.price;
    }

    @Override
    @NotNull
    default List<String> getLore() {
        return builder().itemStack.lore;
    }

    /**
     * Checks whether the item stack is this item, by the item id in its data.
     * @param item item stack
     * @return true if the stack carries this item's id
     */
    default boolean isItem(@NotNull ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return false;
        }
        return getId().equals(meta.getPersistentDataContainer().get(KeyManager.item(), PersistentDataType.STRING));
    }

    default ItemStack getItemAmount(int amount) {
        ItemStack item = new ItemStack(builder().itemStack.material, amount);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(getCustomName());
            meta.setLore(getLoreWithInfo());
            meta.setMaxStackSize(builder().itemStack.maxStackSize);

            // The id is the model of the item (a scope swaps it for "<id>_scope")
            CustomModelDataComponent component = meta.getCustomModelDataComponent();
            component.setStrings(List.of(getId()));
            meta.setCustomModelDataComponent(component);

            // The id lets ItemManager find the item again
            meta.getPersistentDataContainer().set(KeyManager.item(), PersistentDataType.STRING, getId());
            item.setItemMeta(meta);
        }
        return item;
    }

    /**
     * Gives the player the item, one by one; what the inventory can't hold is dropped at the player.
     * @param player player
     * @param amount amount
     */
    default void giveToPlayerAmount(@NotNull Player player, int amount) {
        for (int i = 0; i < amount; i++) {
            for (ItemStack left : player.getInventory().addItem(getItemAmount(1)).values()) {
                player.getWorld().dropItemNaturally(player.getLocation(), left);
            }
        }
    }

}
