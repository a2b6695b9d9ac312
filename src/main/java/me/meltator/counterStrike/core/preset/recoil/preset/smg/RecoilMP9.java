/*
 * Turns a progress value into a pitch and yaw recoil offset using rise, plateau and rise stages.
 * Pitch and yaw both turn random near the end, and a fixed maximum pair is also exposed.
 */
package me.meltator.counterStrike.core.preset.recoil.preset.smg;

import java.util.Random;

import me.meltator.counterStrike.core.Vector2;
import me.meltator.counterStrike.core.preset.recoil.IRecoil;

import org.jetbrains.annotations.NotNull;

/**
 * Recoil pattern for MP9.
 */
public class RecoilMP9 implements IRecoil {

    @Override
    public @NotNull Vector2 getRecoilAngle(double progress) {
        double pitch;
        if (progress < 0.27) {
            pitch = (progress / 0.27) * 5.0; // Up
        } else if (progress < 0.43) {
            // Pitch holds at 5 from 0.27 to 0.43, between the two climbs. The second climb ends at
            // 9 at 0.67, and after that pitch is drawn from [8.8, 9.2).
            pitch = 5.0;
        } else if (progress < 0.67) {
            pitch = ((progress - 0.43) / 0.24) * 4.0 + 5.0; // Up
        } else {
            pitch = (new Random().nextDouble(8.8, 9.2));
        }

        double yaw;
        if (progress < 0.27) {
            yaw = 0.0;
        } else if (progress < 0.43) {
            // The integer 4 is widened to double, so -4 is reached at 0.43. Yaw then holds at -4
            // until 0.53.
            yaw = -((progress - 0.27) / 0.16) * 4; // Left
        } else if (progress < 0.53) {
            yaw = -4.0;
        } else if (progress < 0.73) {
            // This runs from -4 to 3 by 0.73, and after that yaw is drawn from [0, 3).
            yaw = ((progress - 0.53) / 0.20) * 7.0 - 4.0; // Right
        } else {
            yaw = (new Random().nextDouble(0.0, 3.0));
        }

        return new Vector2(pitch, yaw);
    }

    @Override
    public @NotNull Vector2 getMaxRecoilAngle() {
        return new Vector2(9.0, 3.0);
    }

}
