/*
 * Ramps pitch to 4.5 over progress below 0.4 (for example 0.2 gives 2.25), with no separate zero
 * case. It then draws pitch from [4, 5).
 */
package me.meltator.counterStrike.core.preset.recoil.preset.pistol;

import java.util.Random;

import me.meltator.counterStrike.core.Vector2;
import me.meltator.counterStrike.core.preset.recoil.IRecoil;

import org.jetbrains.annotations.NotNull;

public class RecoilTec9 implements IRecoil {
    @Override
    @NotNull
    public Vector2 getRecoilAngle(double progress) {
        double pitch = 0;
        double yaw = 0;

        if (progress < 0.4) pitch = progress / 0.4 * 4.5;
        else pitch = new Random().nextDouble(4, 5);

        // Yaw stays zero below 0.1, is drawn from [-1.5, 0) up to 0.4, and is drawn from [-3,
        // -1.5) beyond that.
        if (progress < 0.1) yaw = 0;
        else if (progress < 0.4) yaw = new Random().nextDouble(-1.5, 0);
        else yaw = new Random().nextDouble(-3, -1.5);

        return new Vector2(pitch, yaw);
    }

    @Override
    @NotNull
    public Vector2 getMaxRecoilAngle() {
        return new Vector2(6, 3);
    }

}
