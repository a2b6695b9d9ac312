/*
 * Reads the display-name format for kevlar. It returns null without logging when name_format is
 * absent, and otherwise stores the colour-translated text.
 */
package me.meltator.counterStrike.builder.item;

import me.meltator.counterStrike.builder.Builder;

import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderKevlar implements Builder {

    public String nameFormat;

    @Override
    public @Nullable BuilderKevlar configuration(@NotNull ConfigurationSection config) {

        this.nameFormat = config.getString("name_format");
        if (this.nameFormat == null) {
            return null;
        }
        // '&' colour codes are translated, and white is prefixed so uncoloured text shows white.
        // For example, "&cArmor" becomes a white code followed by a red code and "Armor".
        this.nameFormat = ChatColor.WHITE + ChatColor.translateAlternateColorCodes('&', this.nameFormat);

        return this;
    }
}
