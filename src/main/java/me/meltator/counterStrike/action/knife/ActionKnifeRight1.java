/*
 * Secondary knife swing. It sweeps along the IActionKnife1 offsets and stays active for 20 ticks,
 * much longer than the 7 of the primary swings; it uses the secondary slash sound, secondary
 * damage and secondary stab damage.
 */
package me.meltator.counterStrike.action.knife;

import me.meltator.counterStrike.builder.item.common.BuilderSoundListPair;
import me.meltator.counterStrike.core.Vector2;
import me.meltator.counterStrike.core.item.Knife;

public class ActionKnifeRight1 extends ActionKnife implements IActionKnife1 {
    public ActionKnifeRight1(Knife itemClass) {
        super(itemClass);
    }

    /**
     * The inherited abstract method outranks the interface default, so this override must pick the
     * default explicitly.
     */
    @Override
    public Vector2[] getOffsets() {
        return IActionKnife1.super.getOffsets();
    }

    @Override
    public int iDurationTick() {
        return 20; // 인식 틱
    }

    @Override
    protected BuilderSoundListPair getSound() {
        return knife().sounds.slashSecondary;
    }

    @Override
    protected double getDamage() {
        return knife().damage.secondary.damage;
    }

    @Override
    protected double getStabDamage() {
        return knife().damage.secondary.stab;
    }
}
