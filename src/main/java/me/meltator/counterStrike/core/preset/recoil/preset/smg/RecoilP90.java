/*
 * Turns a progress value into a pitch and yaw recoil offset. Pitch climbs steeply and is random
 * after 0.2, while yaw follows six linear segments with a small early wobble before wider sways. A
 * fixed maximum pair is also exposed.
 */
package me.meltator.counterStrike.core.preset.recoil.preset.smg;

import java.util.Random;

import me.meltator.counterStrike.core.Vector2;
import me.meltator.counterStrike.core.preset.recoil.IRecoil;

import org.jetbrains.annotations.NotNull;

/**
 * Recoil pattern for P90.
 */
public class RecoilP90 implements IRecoil {

    @Override
    public @NotNull Vector2 getRecoilAngle(double progress) {
        double pitch;
        if (progress < 0.08) {
            pitch = (progress / 0.08) * 1.0; // Up
        } else if (progress < 0.20) {
            // This climb runs from 1 at 0.08 to 8 at 0.2. After that pitch is drawn from [7.8,
            // 8.2).
            pitch = ((progress - 0.08) / 0.12) * 7.0 + 1.0; // Up
        } else {
            pitch = (new Random().nextDouble(7.8, 8.2));
        }

        double yaw;
        if (progress < 0.08) {
            yaw = 0.0;
        } else if (progress < 0.16) {
            // This starts the wobble: yaw reaches 1 at 0.16 and drops back to 0 at 0.2.
            yaw = ((progress - 0.08) / 0.08) * 1.0; // Right
        } else if (progress < 0.20) {
            yaw = -((progress - 0.16) / 0.04) * 1.0 + 1.0; // Left
        } else if (progress < 0.32) {
            // The wider sways join end to end: 3 at 0.32, -2 at 0.52, 3 at 0.72 and -4 at 1.0. At
            // 0.42, for example, yaw is -0.1 / 0.2 * 5 + 3 = 0.5.
            yaw = ((progress - 0.20) / 0.12) * 3.0; // Right
        } else if (progress < 0.52) {
            yaw = -((progress - 0.32) / 0.20) * 5.0 + 3.0; // Left
        } else if (progress < 0.72) {
            yaw = ((progress - 0.52) / 0.20) * 5.0 - 2.0; // Right
        } else {
            yaw = -((progress - 0.72) / 0.28) * 7.0 + 3.0; // Left
        }

        return new Vector2(pitch, yaw);
    }

    @Override
    public @NotNull Vector2 getMaxRecoilAngle() {
        return new Vector2(8.0, 3.0);
    }

}
