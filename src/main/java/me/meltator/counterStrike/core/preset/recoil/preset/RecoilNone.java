/*
 * Describes a recoil pattern with no kick: every shot angle is zero whatever the progress, while
 * the reported maximum is one on both components.
 */
package me.meltator.counterStrike.core.preset.recoil.preset;

import me.meltator.counterStrike.core.Vector2;
import me.meltator.counterStrike.core.preset.recoil.IRecoil;

import org.jetbrains.annotations.NotNull;

public class RecoilNone implements IRecoil {
    @Override
    @NotNull
    public Vector2 getRecoilAngle(double progress) {
        return new Vector2(0, 0);
    }

    @Override
    @NotNull
    public Vector2 getMaxRecoilAngle() {
        return new Vector2(1, 1);
    }
}
