// Stand-in server (not Paper): how numbers, places and items are printed.
package standin;

import java.util.Locale;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public final class Text {

    // Where CounterStrike keeps the id of its items
    private static final NamespacedKey ITEM_ID = new NamespacedKey("counterstrike", "item");

    private Text() {

    }

    public static String num(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    public static String place(Location location) {
        return num(location.getX()) + " " + num(location.getY()) + " " + num(location.getZ());
    }

    // "<display name or material> (<item id or material>) x<amount>"
    public static String item(ItemStack item) {

        String material = item.getType().name();
        ItemMeta meta = item.getItemMeta();
        String name = meta != null && meta.hasDisplayName() ? ChatColor.stripColor(meta.getDisplayName()) : material;
        String id = meta == null ? null : meta.getPersistentDataContainer().get(ITEM_ID, PersistentDataType.STRING);
        return name + " (" + (id == null ? material : id) + ") x" + item.getAmount();

    }
}
