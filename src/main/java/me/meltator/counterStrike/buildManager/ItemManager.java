/*
 * Keeps custom items in two levels, from group name to item id to item. getItem takes either a
 * qualified "group:id" name or a bare id. A bare id is searched across groups in HashMap order, so
 * when two groups share an id, which one comes back is unspecified. getItemFromItemStack resolves
 * the name stored in a stack's persistent data through getItem. cleanup unregisters listeners,
 * runs Cleanable hooks and empties the registry; fullyCleanup only runs FullyCleanable hooks.
 */
package me.meltator.counterStrike.buildManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.meltator.counterStrike.KeyManager;
import me.meltator.counterStrike.core.item.CustomItem;
import me.meltator.counterStrike.core.tags.Cleanable;
import me.meltator.counterStrike.core.tags.FullyCleanable;

import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ItemManager {
    private static final Map<String, Map<String, CustomItem>> items = new HashMap<>();

    private ItemManager() {}

    public static @Nullable CustomItem getItem(@NotNull String name) {
        if(name.contains(":")) {
            // Only exactly two parts pass. "a:b:c" gives three parts and returns null. "a:" gives
            // one part, because split drops trailing empty strings. ":b" passes with an empty
            // group name.
            String[] parts = name.split(":");

            if(parts.length != 2) return null;
            String itemGroupName = parts[0];
            name = parts[1];

            if(itemGroupName == null) return null;
            if(!items.containsKey(itemGroupName)) return null;
            return items.get(itemGroupName).get(name);
        }

        for(Map<String, CustomItem> map: items.values()) {
            if(map.get(name) != null) {
                return map.get(name);
            }
        }

        return null;
    }

    public static @NotNull List<String> getItemsWithItemGroup() {
        List<String> result = new ArrayList<>();
        for(Map.Entry<String, Map<String, CustomItem>> entry: items.entrySet()) {
            String itemGroup = entry.getKey();
            // Builds names that getItem can resolve back, e.g. group "weapons" and id "rifle"
            // become "weapons:rifle".
            entry.getValue().keySet().stream().map(name -> itemGroup + ":" + name).forEach(result::add);
        }
        return result;
    }

    public static @NotNull List<String> getItemGroups() {
        return new ArrayList<>(items.keySet());
    }

    /**
     * Null means the group was never registered, and an empty list means it exists but holds no
     * items; otherwise the group's live values view is returned.
     */
    public static @Nullable Collection<CustomItem> getItemsInItemGroup(@NotNull String itemGroup) {
        Map<String, CustomItem> itemsInGroup = items.get(itemGroup);
        if(itemsInGroup == null) return null;
        if(itemsInGroup.isEmpty()) return Collections.emptyList();
        return items.get(itemGroup).values();
    }

    public static @NotNull Collection<CustomItem> getItems() {
        // Returns a fresh flattened list, so the cleanup loops can clear the map without
        // disturbing their own iteration.
        List<CustomItem> result = new ArrayList<>();
        for(String itemGroup: items.keySet()) {
            result.addAll(items.get(itemGroup).values());
        }
        return result;
    }

    public static @Nullable CustomItem getItemFromItemStack(@Nullable ItemStack item) {
        if(item == null) return null;
        ItemMeta meta = item.getItemMeta();
        if(meta == null) return null;
        PersistentDataContainer container = meta.getPersistentDataContainer();

        // Stacks without this string entry, such as plain vanilla items, give null; the stored
        // name may be qualified or bare.
        String itemName = container.get(KeyManager.item(), PersistentDataType.STRING);
        if(itemName == null) return null;

        return getItem(itemName);
    }

    public static void register(@NotNull String category, @NotNull CustomItem instance) {
        // Groups are created on first use; registering an id already in the group replaces the
        // earlier item.
        Map<String, CustomItem> map = items.computeIfAbsent(category, string -> new HashMap<>());
        map.put(instance.getId(), instance);
    }

    public static void cleanup() {
        for (CustomItem customItem : getItems()) {
            HandlerList.unregisterAll(customItem);
            if (customItem instanceof Cleanable) {
                ((Cleanable) customItem).cleanup();
            }
        }
        items.clear();
    }

    /**
     * Leaves the registry intact and only reaches items still registered, so if it runs after
     * cleanup it finds nothing.
     */
    public static void fullyCleanup() {
        for (CustomItem customItem : getItems()) {
            if (customItem instanceof FullyCleanable) {
                ((FullyCleanable) customItem).fullyCleanup();
            }
        }
    }
}
