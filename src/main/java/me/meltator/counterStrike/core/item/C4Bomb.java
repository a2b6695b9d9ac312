package me.meltator.counterStrike.core.item;

import me.meltator.counterStrike.core.tags.normal.HasCooldown;

/**
 * The bomb. Planting and defusing are handled by BombDefusal; the item only gives the planting cooldown.
 */
public interface C4Bomb extends Weapon, HasCooldown {

    @Override
    default long cooldownTimeMillis() {
        return builder().c4BombCustomInfo().cooldownTimeMillis;
    }

}
