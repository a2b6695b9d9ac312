/*
 * Produces a flat shotgun kick: zero until progress passes 0.05, then a constant pitch of 8
 * matching the reported maximum, with yaw always zero.
 */
package me.meltator.counterStrike.core.preset.recoil.preset.heavy;

import me.meltator.counterStrike.core.Vector2;
import me.meltator.counterStrike.core.preset.recoil.IRecoil;

import org.jetbrains.annotations.NotNull;

public class RecoilNova implements IRecoil {
    @Override
    @NotNull
    public Vector2 getRecoilAngle(double progress) {
        if(progress <= 0.05) return new Vector2(0, 0);
        return new Vector2(8, 0);
    }

    @Override
    @NotNull
    public Vector2 getMaxRecoilAngle() {
        return new Vector2(8, 0);
    }
}
