/*
 * Handles a stun-gun item with a per-item cooldown: a left click checks the cooldown stored via
 * ItemDataUtil on the clicked stack, restarts it and returns a charged action built from
 * configured penetration and damage. During the cooldown a player gets a message with the
 * remaining time and an uncharged action is returned instead. Right clicks do nothing, and holding
 * the item in the main hand lowers movement speed. Damage, penetration and cooldown all come from
 * the builder's zeusX27 section.
 */
package me.meltator.counterStrike.core.item;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.meltator.counterStrike.action.WeaponAction;
import me.meltator.counterStrike.action.zeus_x27.ActionZeusX27;
import me.meltator.counterStrike.action.zeus_x27.ActionZeusX27_Uncharged;
import me.meltator.counterStrike.core.WeaponAttribute;
import me.meltator.counterStrike.core.WeaponAttributeType;
import me.meltator.counterStrike.core.tags.normal.HasCooldown;
import me.meltator.counterStrike.core.tags.normal.HasLore;
import me.meltator.counterStrike.core.tags.normal.Unbreakable;
import me.meltator.counterStrike.utility.Formatter;
import me.meltator.counterStrike.utility.item.ItemDataUtil;
import me.meltator.counterStrike.utility.message.MessageSender;

import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlotGroup;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ZeusX27 extends ActionModule, Unbreakable, HasCooldown, HasLore {

    @Override
    @Nullable
    default WeaponAction getLeftClickAction(@NotNull LivingEntity entity, WeaponAction currentAction, @NotNull ItemStack item) {
        // The same configured cooldown length drives this check, the message below and
        // cooldownTimeMillis, so they cannot disagree.
        boolean isCooldown = !ItemDataUtil.isCdOver(item, cooldownTimeMillis());
        if(!isCooldown) {
            // The cooldown restarts on the firing click itself, before the charged action is
            // built.
            ItemDataUtil.setCd(item);
        } else {
            // Only players are told about the cooldown; other living entities just get the
            // uncharged action.
            if(entity instanceof Player player) {
                MessageSender.send(player, "cooldown",
                        Map.of("%item%", getCustomName(),
                                "%time%", ItemDataUtil.getCdString(item, cooldownTimeMillis())
                        ));
            }
            // An uncharged action is returned rather than null, so a click during cooldown still
            // produces an action.
            return new ActionZeusX27_Uncharged();
        }

        return new ActionZeusX27(getPenetration(), getDamage());
    }

    @Override
    @Nullable
    default WeaponAction getRightClickAction(@NotNull LivingEntity entity, @Nullable WeaponAction currentAction, @NotNull ItemStack item) {
        // Null signals that a right click triggers nothing.
        return null;
    }

    @Override
    default Multimap<Attribute,AttributeModifier> getExtraAttributes() {
        Multimap<Attribute, AttributeModifier> result = ArrayListMultimap.create();
        // ADD_SCALAR -0.12 adds -0.12 times the base movement speed in the main hand, so a base of
        // 0.1 loses 0.012, a 12 percent slowdown.
        result.put(Attribute.MOVEMENT_SPEED, new AttributeModifier(NamespacedKey.minecraft("generic.movement_speed"), -0.12d, AttributeModifier.Operation.ADD_SCALAR, EquipmentSlotGroup.MAINHAND));
        return result;
    }

    default double getDamage() {
        return builder().zeusX27CustomInfo().damage;
    }

    @Override
    @Nullable
    default List<WeaponAttribute> getCustomAttributes() {
        double damage = getDamage();
        List<WeaponAttribute> result = new ArrayList<>();
        result.add(
                new WeaponAttribute(
                        WeaponAttributeType.DAMAGE,
                        Formatter.getColorAndFlag(damage)
                                + Formatter.formatDouble(Math.abs(damage), 0))
        );
        return result;
    }

    @Override
    default long cooldownTimeMillis() {
        return builder().zeusX27CustomInfo().cooldownTimeMillis;
    }

    default double getPenetration() {
        // Passed with getDamage into the charged action on each successful left click.
        return builder().zeusX27CustomInfo().penetration;
    }

}
