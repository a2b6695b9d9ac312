/*
 * Turns a configuration section into the parts of a Bukkit item. Material and name are required
 * and configuration returns null without either; the stack limit defaults to 1 and lore may be
 * empty. Name and lore lines get '&' colour codes translated behind a leading white or gray
 * colour.
 */
package me.meltator.counterStrike.builder.item.item;

import java.util.List;
import java.util.stream.Collectors;

import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.builder.BuilderHelper;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderItemStack implements Builder {
    // @formatter:off
    public Material material;
    public String name;
    public Integer maxStackSize;
    public List<String> lore;
    // @formatter:off

    @Override
    public @Nullable BuilderItemStack configuration(@NotNull ConfigurationSection config) {
        // @formatter:off
        String materialName = config.getString("material");
        if (materialName == null) {
            return null;
        }
        // Material.getMaterial looks up the exact material name, so an unknown name yields null
        // and rejects the whole section.
        this.material = Material.getMaterial(materialName);
        if (this.material == null) {
            return null;
        }
        // @formatter:on

        // @formatter:off
        this.name = config.getString("name");
        if (this.name == null) {
            return null;
        }
        // White is placed before the translated text, so "&cKnife" ends as white, then red, then
        // Knife; the later red code wins, and a name with no colour code shows white.
        this.name = ChatColor.WHITE + ChatColor.translateAlternateColorCodes('&', this.name);
        // @formatter:on

        // @formatter:off
        Number maxStackSizeNumber = BuilderHelper.getNumber(config, "max_stack_size");
        if (maxStackSizeNumber != null) {
            this.maxStackSize = maxStackSizeNumber.intValue();
        } else {
            this.maxStackSize = 1;
        }
        // @formatter:on

        this.lore = config.getStringList("lore");
        // getStringList gives an empty list when lore is absent, which is kept as is; each present
        // line is prefixed with gray the same way the name is with white.
        if (!this.lore.isEmpty()) {
            this.lore = this.lore.stream()
                    .map(str -> ChatColor.GRAY + ChatColor.translateAlternateColorCodes('&', str))
                    .collect(Collectors.toList());
        }

        return this;
    }
}
