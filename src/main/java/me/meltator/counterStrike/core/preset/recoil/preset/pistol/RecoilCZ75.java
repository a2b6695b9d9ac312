/*
 * Produces a pistol kick whose pitch ramps linearly to 8 by progress 0.5 (for example 0.25 gives
 * 4). From there it jitters between 7 and 9.
 */
package me.meltator.counterStrike.core.preset.recoil.preset.pistol;

import java.util.Random;

import me.meltator.counterStrike.core.Vector2;
import me.meltator.counterStrike.core.preset.recoil.IRecoil;

import org.jetbrains.annotations.NotNull;

public class RecoilCZ75 implements IRecoil {
    @Override
    @NotNull
    public Vector2 getRecoilAngle(double progress) {
        double pitch = 0;
        double yaw = 0;

        if(progress == 0) pitch = 0;
        else if(progress < 0.5) pitch = progress / 0.5 * 8;
        else pitch = new Random().nextDouble(7, 9);

        // Yaw is zero below 0.1, is drawn from [-5, 0) below 0.5, and is drawn from [-10, 0) after
        // that, each draw using a new Random.
        if(progress < 0.1) yaw = 0;
        else if(progress < 0.5) yaw = new Random().nextDouble(-5, 0);
        else yaw = new Random().nextDouble(-10, 0);

        return new Vector2(pitch, yaw);
    }

    @Override
    @NotNull
    public Vector2 getMaxRecoilAngle() {
        return new Vector2(8, 10);
    }
}
