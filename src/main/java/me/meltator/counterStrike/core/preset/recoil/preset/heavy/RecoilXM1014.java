/*
 * Scales pitch linearly with progress as 8 * progress, so progress 0.5 gives 4 and progress 1
 * reaches the reported maximum of 8, while yaw stays zero.
 */
package me.meltator.counterStrike.core.preset.recoil.preset.heavy;

import me.meltator.counterStrike.core.Vector2;
import me.meltator.counterStrike.core.preset.recoil.IRecoil;

import org.jetbrains.annotations.NotNull;

public class RecoilXM1014 implements IRecoil {

    @Override
    @NotNull
    public Vector2 getRecoilAngle(double progress) {
        return new Vector2(8 * progress, 0);
    }

    @Override
    @NotNull
    public Vector2 getMaxRecoilAngle() {
        return new Vector2(8, 0);
    }
}
