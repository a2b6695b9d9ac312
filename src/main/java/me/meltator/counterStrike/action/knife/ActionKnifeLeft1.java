/*
 * Repeated primary knife swing. It sweeps along the IActionKnife1 offsets, stays active for 7
 * ticks, and uses the primary slash sound, the consecutive primary damage and the primary stab
 * damage for back-stabs.
 */
package me.meltator.counterStrike.action.knife;

import me.meltator.counterStrike.builder.item.common.BuilderSoundListPair;
import me.meltator.counterStrike.core.Vector2;
import me.meltator.counterStrike.core.item.Knife;

public class ActionKnifeLeft1 extends ActionKnife implements IActionKnife1 {
    public ActionKnifeLeft1(Knife itemClass) {
        super(itemClass);
    }

    /**
     * Required because a superclass method, even an abstract one, takes precedence over an
     * interface default; this delegates explicitly.
     */
    @Override
    public Vector2[] getOffsets() {
        return IActionKnife1.super.getOffsets();
    }

    @Override
    public int iDurationTick() {
        return 7; // 인식 틱
    }

    @Override
    protected BuilderSoundListPair getSound() {
        return knife().sounds.slashPrimary;
    }

    @Override
    protected double getDamage() {
        return knife().damage.primary.damageConsecutive;
    }

    @Override
    protected double getStabDamage() {
        return knife().damage.primary.stab;
    }
}
