/*
 * Reads two whole-number settings, first and second, from a configuration section into public
 * fields and returns the same builder, or null when either key yields no number.
 */
package me.meltator.counterStrike.builder.item.firearm;

import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.builder.BuilderHelper;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderAmmo implements Builder {
    public int first;
    public int second;

    @Override
    @Nullable
    public BuilderAmmo configuration(@NotNull ConfigurationSection config) {
        // Keys are read in order and the method stops at the first one that is missing, so second
        // is never read when first is absent; both values are narrowed with intValue.
        Number firstNumber = BuilderHelper.getNumber(config, "first");
        if (firstNumber == null) return null;
        this.first = firstNumber.intValue();

        Number secondNumber = BuilderHelper.getNumber(config, "second");
        if (secondNumber == null) return null;
        this.second = secondNumber.intValue();

        return this;
    }
}
