/*
 * Exposes the enchantments a weapon carries, as a non-null map from each enchantment to its level.
 */
package me.meltator.counterStrike.core.tags.normal;

import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.jetbrains.annotations.NotNull;

public interface HasEnchants {

    /**
     * 武器当前拥有的附魔
     */
    @NotNull
    Map<Enchantment,Integer> getEnchants();
}
