/*
 * Drives knife combos: each click picks the next action from the action now running, so
 * alternating clicks chain distinct swings. Left after LeftStart1, Left1 or Right1 gives Left2,
 * and left after Left2 or Right2 gives Left1; right after LeftStart1, Left1 or Right1 gives
 * Right2. Any other state, such as no current action, restarts with LeftStart1 or Right1. The
 * tooltip shows primary and secondary damage read from the builder's knife section.
 */
package me.meltator.counterStrike.core.item;

import java.util.ArrayList;
import java.util.List;

import me.meltator.counterStrike.action.WeaponAction;
import me.meltator.counterStrike.action.knife.ActionKnifeLeft1;
import me.meltator.counterStrike.action.knife.ActionKnifeLeft2;
import me.meltator.counterStrike.action.knife.ActionKnifeLeftStart1;
import me.meltator.counterStrike.action.knife.ActionKnifeRight1;
import me.meltator.counterStrike.action.knife.ActionKnifeRight2;
import me.meltator.counterStrike.builder.item.BuilderKnife;
import me.meltator.counterStrike.core.WeaponAttribute;
import me.meltator.counterStrike.core.WeaponAttributeType;
import me.meltator.counterStrike.core.tags.normal.HasLore;
import me.meltator.counterStrike.core.tags.normal.Unbreakable;
import me.meltator.counterStrike.utility.Formatter;

import org.bukkit.ChatColor;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Knife extends ActionModule, Unbreakable, HasLore {

    @Override
    @Nullable
    default WeaponAction getLeftClickAction(@NotNull LivingEntity entity, WeaponAction currentAction, @NotNull ItemStack item) {
        // left 1
        if(currentAction instanceof ActionKnifeLeftStart1) return new ActionKnifeLeft2(this);
        // Repeated left clicks trace LeftStart1, Left2, Left1, Left2, Left1, so the start swing is
        // only used once per chain.
        if(currentAction instanceof ActionKnifeLeft1) return new ActionKnifeLeft2(this);

        // right 1
        if(currentAction instanceof ActionKnifeRight1) return new ActionKnifeLeft2(this);

        // left 2
        if(currentAction instanceof ActionKnifeLeft2) return new ActionKnifeLeft1(this);

        // right 2
        if(currentAction instanceof ActionKnifeRight2) return new ActionKnifeLeft1(this);

        // Reached for null or any action not listed above, which starts a fresh left chain.
        return new ActionKnifeLeftStart1(this);
    }

    @Override
    @Nullable
    default WeaponAction getRightClickAction(@NotNull LivingEntity entity, @Nullable WeaponAction currentAction, @NotNull ItemStack item) {
        // left 1
        if(currentAction instanceof ActionKnifeLeftStart1) return new ActionKnifeRight2(this);
        // A right click after any left-1 or right-1 state becomes the heavier second right swing.
        if(currentAction instanceof ActionKnifeLeft1) return new ActionKnifeRight2(this);

        // right 1
        if(currentAction instanceof ActionKnifeRight1) return new ActionKnifeRight2(this);

        // After Left2, Right2 or no action the chain restarts at Right1, so repeated right clicks
        // alternate Right1 and Right2.
        return new ActionKnifeRight1(this);
    }

    @Override
    @Nullable
    default List<WeaponAttribute> getCustomAttributes() {
        // The primary figure uses damageFirst from the primary settings, while the secondary uses
        // the single secondary damage value.
        double primaryDamage = knife().damage.primary.damageFirst;
        double secondaryDamage = knife().damage.secondary.damage;

        List<WeaponAttribute> result = new ArrayList<>();
        // One DAMAGE line shows both values as colour/sign prefix plus absolute value to one
        // decimal, separated by a gray slash.
        result.add(
                new WeaponAttribute(
                        WeaponAttributeType.DAMAGE,
                        Formatter.getColorAndFlag(primaryDamage)
                                + Formatter.formatDouble(Math.abs(primaryDamage), 1)
                                + ChatColor.GRAY
                                + " / "
                                + Formatter.getColorAndFlag(secondaryDamage)
                                + Formatter.formatDouble(Math.abs(secondaryDamage), 1)
                )
        );
        return result;
    }

    /**
     * Shortcut to the builder's knife section, also used by getPenetration.
     */
    default BuilderKnife knife() {
        return builder().knifeCustomInfo();
    }

    default double getPenetration() {
        return knife().damage.armorPenetration;
    }

}
