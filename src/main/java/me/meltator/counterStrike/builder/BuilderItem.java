/*
 * Parses one custom item definition and builds the matching item. configuration requires type, id,
 * item_stack, info, game and custom_info, logs a warning and returns null when any of them is
 * missing or fails, and treats switch_item as optional. The type string picks which builder reads
 * custom_info and, later, which item interface build produces. build also registers the item with
 * Bukkit as a listener. The typed accessors cast customInfo to the builder for that type.
 */
package me.meltator.counterStrike.builder;

import me.meltator.counterStrike.CounterStrike;
import me.meltator.counterStrike.builder.item.BuilderC4Bomb;
import me.meltator.counterStrike.builder.item.BuilderFirearm;
import me.meltator.counterStrike.builder.item.BuilderGrenade;
import me.meltator.counterStrike.builder.item.BuilderHelmet;
import me.meltator.counterStrike.builder.item.BuilderKevlar;
import me.meltator.counterStrike.builder.item.BuilderKnife;
import me.meltator.counterStrike.builder.item.BuilderZeusX27;
import me.meltator.counterStrike.builder.item.item.BuilderGame;
import me.meltator.counterStrike.builder.item.item.BuilderInfo;
import me.meltator.counterStrike.builder.item.item.BuilderItemStack;
import me.meltator.counterStrike.builder.item.item.BuilderSwitchItem;
import me.meltator.counterStrike.core.item.C4Bomb;
import me.meltator.counterStrike.core.item.CustomItem;
import me.meltator.counterStrike.core.item.Firearm;
import me.meltator.counterStrike.core.item.Grenade;
import me.meltator.counterStrike.core.item.Helmet;
import me.meltator.counterStrike.core.item.Kevlar;
import me.meltator.counterStrike.core.item.Knife;
import me.meltator.counterStrike.core.item.ZeusX27;
import me.meltator.counterStrike.utility.message.Logger;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderItem implements Builder {
    /**
     * Case-sensitive key, one of FIREARM, KNIFE, C4_BOMB, HELMET, KEVLAR, ZEUS_X27 or GRENADE;
     * both switches compare against these exact strings.
     */
    public String type;
    public String id;
    public BuilderItemStack itemStack;
    public BuilderInfo info;
    public BuilderGame game;
    /**
     * Null when the switch_item section is absent or failed to build; neither case rejects the
     * item.
     */
    public @Nullable BuilderSwitchItem switchItem;
    /**
     * Holds the type-specific builder picked in configuration; on a fresh object its class matches
     * type.
     */
    public Builder customInfo;

    @Override
    public @Nullable BuilderItem configuration(@NotNull ConfigurationSection config) {
        type = config.getString("type");
        if(type == null) {
            Logger.warn("type is null");
            return null;
        }

        id = config.getString("id");
        if(id == null) {
            Logger.warn("id is null");
            return null;
        }

        ConfigurationSection itemStackConfig = config.getConfigurationSection("item_stack");
        if(itemStackConfig == null) {
            Logger.warn("item_stack is null");
            return null;
        }
        itemStack = new BuilderItemStack().configuration(itemStackConfig);
        if(itemStack == null) {
            Logger.warn("item_stack is null");
            return null;
        }

        ConfigurationSection infoConfig = config.getConfigurationSection("info");
        if(infoConfig == null) {
            Logger.warn("info is null");
            return null;
        }
        info = new BuilderInfo().configuration(infoConfig);
        if(info == null) {
            Logger.warn("info is null");
            return null;
        }

        ConfigurationSection gameConfig = config.getConfigurationSection("game");
        if(gameConfig == null) {
            Logger.warn("game is null");
            return null;
        }
        game = new BuilderGame().configuration(gameConfig);
        if(game == null) {
            Logger.warn("game is null");
            return null;
        }

        // Unlike the other sections, a switch_item that fails to build is not checked, so parsing
        // continues with switchItem null.
        ConfigurationSection switchConfig = config.getConfigurationSection("switch_item");
        if (switchConfig == null) {
            switchItem = null;
        } else {
            switchItem = new BuilderSwitchItem().configuration(switchConfig);
        }

        // custom_info is required for every type and is checked before the type is looked at.
        ConfigurationSection customInfoConfig = config.getConfigurationSection("custom_info");
        if(customInfoConfig == null) {
            Logger.warn("custom_info is null");
            return null;
        }
        // There is no default branch: an unknown or lower-case type such as "knife" leaves
        // customInfo unassigned, so on a fresh builder the null check below rejects it.
        switch (type) {
            case "FIREARM":
                customInfo = new BuilderFirearm().configuration(customInfoConfig);
                break;
            case "KNIFE":
                customInfo = new BuilderKnife().configuration(customInfoConfig);
                break;
            case "C4_BOMB":
                customInfo = new BuilderC4Bomb().configuration(customInfoConfig);
                break;
            case "HELMET":
                customInfo = new BuilderHelmet().configuration(customInfoConfig);
                break;
            case "KEVLAR":
                customInfo = new BuilderKevlar().configuration(customInfoConfig);
                break;
            case "ZEUS_X27":
                customInfo = new BuilderZeusX27().configuration(customInfoConfig);
                break;
            case "GRENADE":
                customInfo = new BuilderGrenade().configuration(customInfoConfig);
                break;
        }
        // This check also catches a type-specific builder that returned null.
        if(customInfo == null) {
            Logger.warn("custom_info is null");
            return null;
        }
        
        return this;
    }

    public @NotNull CustomItem build() {
        CustomItem result;
        // Casting the lambda to the type's interface makes the item an instance of that interface;
        // for example, type "KNIFE" gives a Knife backed by this builder.
        switch (type) {
            case "FIREARM":
                result = (Firearm) () -> this;
                break;
            case "KNIFE":
                result = (Knife) () -> this;
                break;
            case "C4_BOMB":
                result = (C4Bomb) () -> this;
                break;
            case "HELMET":
                result = (Helmet) () -> this;
                break;
            case "KEVLAR":
                result = (Kevlar) () -> this;
                break;
            case "ZEUS_X27":
                result = (ZeusX27) () -> this;
                break;
            case "GRENADE":
                result = (Grenade) () -> this;
                break;
            default:
                // Only reachable for a type that configuration would have rejected, for example
                // when fields are set directly; the result is a plain CustomItem.
                result = () -> this;
                break;
        }
        // Each call registers a new listener; ItemManager.cleanup unregisters registered items.
        Bukkit.getPluginManager().registerEvents(result, CounterStrike.getPlugin());
        return result;
    }

    /**
     * These casts are not checked against type: calling firearmCustomInfo on a KNIFE item throws
     * ClassCastException, so check type first.
     */
    public BuilderFirearm firearmCustomInfo() {
        return ((BuilderFirearm) customInfo);
    }

    public BuilderKnife knifeCustomInfo() {
        return ((BuilderKnife) customInfo);
    }

    public BuilderC4Bomb c4BombCustomInfo() {
        return ((BuilderC4Bomb) customInfo);
    }

    public BuilderHelmet helmetCustomInfo() {
        return ((BuilderHelmet) customInfo);
    }

    public BuilderKevlar kevlarCustomInfo() {
        return ((BuilderKevlar) customInfo);
    }

    public BuilderZeusX27 zeusX27CustomInfo() {
        return ((BuilderZeusX27) customInfo);
    }

    public BuilderGrenade grenadeCustomInfo() {
        return ((BuilderGrenade) customInfo);
    }
}
