/*
 * Tracks a progress value between 0 and 1 on a firearm item: addProgress raises it by one magazine
 * share, and reduceProgress lowers it by the time since the bullet cooldown stamp that
 * ItemDataUtil.addBulletCd writes. setProgress clamps every write into range.
 */
package me.meltator.counterStrike.utility.item;

import me.meltator.counterStrike.KeyManager;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;

public class ItemFirearmDataUtil {
    private ItemFirearmDataUtil() {

    }

    public static double getProgress(@NotNull ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return 0.0;
        }

        Double progress = meta.getPersistentDataContainer().get(KeyManager.progress(), PersistentDataType.DOUBLE);
        if (progress == null) {
            return 0.0;
        }

        return progress;
    }

    public static void setProgress(@NotNull ItemStack item, double progress) {
        if (progress > 1.0) {
            progress = 1.0;
        }

        if (progress < 0.0) {
            progress = 0.0;
        }

        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return;
        }
        PersistentDataContainer container = meta.getPersistentDataContainer();
        container.set(KeyManager.progress(), PersistentDataType.DOUBLE, progress);

        item.setItemMeta(meta);

    }

    /**
     * With 30 bullets each call adds 1/30 and reaches 1.0 after 30 calls; a count of 0 gives
     * infinity, which the clamp turns into 1.0.
     */
    public static void addProgress(@NotNull ItemStack item, int maxBulletCount) {
        double progress = getProgress(item);
        setProgress(item, Math.min(1.0, progress + 1.0 / maxBulletCount));
    }

    public static void reduceProgress(@NotNull ItemStack item, long recoilTimeMillis, long bulletIntervalMillis) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return;
        }

        Long cdTime = meta.getPersistentDataContainer().get(KeyManager.bulletCooldown(), PersistentDataType.LONG);
        if (cdTime == null) {
            cdTime = 0L;
        }

        double progress = getProgress(item);

        // Decay starts only after the bullet interval plus 100 ms, e.g. 700 ms since the stamp
        // with a 100 ms interval leaves 500 ms, which with recoil time 1000 removes 0.5. A missing
        // stamp counts as time zero, so progress drops to 0.
        setProgress(item, Math.max(progress - Math.max(System.currentTimeMillis() - cdTime - (bulletIntervalMillis + 100L), 0.0) / recoilTimeMillis, 0.0));
    }

}
