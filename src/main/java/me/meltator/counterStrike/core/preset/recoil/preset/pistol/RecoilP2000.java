/*
 * Lifts pitch linearly toward 2 while progress is below 0.3, then draws it at random from [1.5,
 * 2.5) on every call. Yaw is never set.
 */
package me.meltator.counterStrike.core.preset.recoil.preset.pistol;

import java.util.Random;

import me.meltator.counterStrike.core.Vector2;
import me.meltator.counterStrike.core.preset.recoil.IRecoil;

import org.jetbrains.annotations.NotNull;

public class RecoilP2000 implements IRecoil {
    @Override
    @NotNull
    public Vector2 getRecoilAngle(double progress) {
        double pitch = 0;

        // Example: progress 0.15 gives 0.15 / 0.3 * 2 = 1.
        if(progress == 0) pitch = 0;
        else if(progress < 0.3) pitch = (progress / 0.3 * 2);
        else pitch = new Random().nextDouble(1.5, 2.5);

        return new Vector2(pitch, 0);
    }

    @Override
    @NotNull
    public Vector2 getMaxRecoilAngle() {
        return new Vector2(5, 0);
    }
}
