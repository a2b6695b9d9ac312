/*
 * Keeps per-item game state in the item's persistent data container: a cooldown start time, a
 * bullet cooldown timestamp, and remaining and spare bullet counts. Every writer edits the meta
 * copy from getItemMeta and must call setItemMeta for the change to stick, while readers fall back
 * to defaults when the meta or key is absent. setCd pairs with isCdOver and getCdString, and
 * addBulletCd with isBulletCdOver.
 */
package me.meltator.counterStrike.utility.item;

import me.meltator.counterStrike.KeyManager;
import me.meltator.counterStrike.utility.Formatter;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ItemDataUtil {
    private ItemDataUtil() {

    }

    /**
     * Stamps the current wall-clock time in milliseconds as the cooldown start read by isCdOver
     * and getCdString.
     */
    public static void setCd(@NotNull ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return;
        }
        meta.getPersistentDataContainer().set(KeyManager.cooldown(), PersistentDataType.LONG, System.currentTimeMillis());

        item.setItemMeta(meta);
    }

    /**
     * Counts as ready when the item has no meta or no stamp.
     */
    public static boolean isCdOver(@NotNull ItemStack item, long cd) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return true;
        }

        Long cdTime = meta.getPersistentDataContainer().get(KeyManager.cooldown(), PersistentDataType.LONG);
        if (cdTime == null) {
            return true;
        }
        // Allows 25 ms of slack: with cd 1000, an item stamped 980 ms ago is already ready since
        // 980 >= 975.
        return System.currentTimeMillis() - cdTime >= cd - 25L;

    }

    public static String getCdString(@NotNull ItemStack item, long cd) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return "0.0";
        }
        Long cdTime = meta.getPersistentDataContainer().get(KeyManager.cooldown(), PersistentDataType.LONG);
        if (cdTime == null) {
            return "0.0";
        }

        // Remaining seconds, clamped at zero: cd 3000 stamped 1200 ms ago gives 1.8, shown as
        // "1.8".
        double timeRemaining = (cd - (System.currentTimeMillis() - cdTime)) / 1000.0;
        timeRemaining = Math.max(timeRemaining, 0);

        return Formatter.formatDouble(timeRemaining, 1);
    }

    public static boolean isBulletCdOver(@NotNull ItemStack item, long intervalMillis) {
        ItemMeta meta = item.getItemMeta();
        // Unlike isCdOver, a missing meta blocks firing, while a missing stamp allows it.
        if (meta == null) {
            return false;
        }

        Long cdTime = meta.getPersistentDataContainer().get(KeyManager.bulletCooldown(), PersistentDataType.LONG);
        if (cdTime == null) {
            return true;
        }
        return System.currentTimeMillis() - cdTime >= intervalMillis;

    }

    /**
     * The first call stores now; later calls push the stored time forward by value but never let
     * it trail now by more than 50 ms, e.g. stored 1000, value 100 and now 5000 give max(1100,
     * 4950) = 4950.
     */
    public static void addBulletCd(@NotNull ItemStack item, long value) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return;
        }
        PersistentDataContainer container = meta.getPersistentDataContainer();
        Long origin = container.get(KeyManager.bulletCooldown(), PersistentDataType.LONG);

        if (origin == null) {
            container.set(KeyManager.bulletCooldown(), PersistentDataType.LONG, System.currentTimeMillis());
        } else {
            container.set(KeyManager.bulletCooldown(), PersistentDataType.LONG, Math.max(origin + value, System.currentTimeMillis() - 50));
        }

        item.setItemMeta(meta);
    }

    public static void setBullets(@NotNull ItemStack item, int bullet) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return;
        }

        PersistentDataContainer container = meta.getPersistentDataContainer();
        container.set(KeyManager.remainingBullets(), PersistentDataType.INTEGER, bullet);

        item.setItemMeta(meta);
    }

    /**
     * Null when the item has no meta or no count has been stored yet.
     */
    @Nullable
    public static Integer getBullets(@NotNull ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return null;
        }

        PersistentDataContainer container = meta.getPersistentDataContainer();
        return container.get(KeyManager.remainingBullets(), PersistentDataType.INTEGER);
    }

    public static void setSpareBullets(@NotNull ItemStack item, int bullet) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return;
        }

        PersistentDataContainer container = meta.getPersistentDataContainer();
        container.set(KeyManager.spareBullets(), PersistentDataType.INTEGER, bullet);

        item.setItemMeta(meta);
    }

    @Nullable
    public static Integer getSpareBullets(@NotNull ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return null;
        }

        PersistentDataContainer container = meta.getPersistentDataContainer();
        return container.get(KeyManager.spareBullets(), PersistentDataType.INTEGER);
    }

    public static int reduceBullets(@NotNull ItemStack item, int maxBullet) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return 0;
        }

        PersistentDataContainer container = meta.getPersistentDataContainer();
        Integer remaining = container.get(KeyManager.remainingBullets(), PersistentDataType.INTEGER);
        // An item with no count is taken as a full magazine, so maxBullet 30 stores and returns
        // 29.
        if (remaining == null) {
            remaining = maxBullet;
        }

        container.set(KeyManager.remainingBullets(), PersistentDataType.INTEGER, remaining - 1);
        item.setItemMeta(meta);

        return remaining - 1;
    }

}
