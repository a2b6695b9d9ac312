/*
 * Ramps pitch linearly up to 15 while progress is below 0.1. After that it jitters randomly
 * between 14.5 and 15.5 on each call, and yaw stays zero.
 */
package me.meltator.counterStrike.core.preset.recoil.preset.heavy;

import java.util.Random;

import me.meltator.counterStrike.core.Vector2;
import me.meltator.counterStrike.core.preset.recoil.IRecoil;

import org.jetbrains.annotations.NotNull;

public class RecoilNegev implements IRecoil {
    @Override
    @NotNull
    public Vector2 getRecoilAngle(double progress) {
        double pitch;

        if(progress < 0.1) {
            // Example: progress 0.05 gives 0.05 / 0.1 * 15 = 7.5.
            pitch = progress / 0.1 * 15;
        } else pitch = new Random().nextDouble(14.5, 15.5);
        return new Vector2(pitch, 0);
    }

    @Override
    @NotNull
    public Vector2 getMaxRecoilAngle() {
        return new Vector2(30, 0);
    }
}
