/*
 * Turns a progress value into a pitch and yaw recoil offset without any randomness, so equal
 * inputs always give equal outputs. Pitch rises to 8 and holds there, and yaw swings right then
 * left before holding at -2. A fixed maximum pair is also exposed.
 */
package me.meltator.counterStrike.core.preset.recoil.preset.smg;

import me.meltator.counterStrike.core.Vector2;
import me.meltator.counterStrike.core.preset.recoil.IRecoil;

import org.jetbrains.annotations.NotNull;

/**
 * Recoil pattern for UMP-45.
 */
public class RecoilUMP45 implements IRecoil {

    @Override
    public @NotNull Vector2 getRecoilAngle(double progress) {
        double pitch;
        if (progress < 0.12) {
            pitch = (progress / 0.12) * 1.0; // Up
        } else if (progress < 0.52) {
            // This stage runs from 1 at 0.12 to 8 at 0.52. At 0.32, for example, it gives 0.2 /
            // 0.4 * 7 + 1 = 4.5.
            pitch = ((progress - 0.12) / 0.4) * 7.0 + 1.0; // Up
        } else {
            pitch = 8.0;
        }

        double yaw;
        if (progress < 0.12) {
            yaw = 0.0;
        } else if (progress < 0.28) {
            // Yaw reaches 2 at 0.28, then falls to -2 by 0.52, the value it holds for the rest.
            yaw = ((progress - 0.12) / 0.16) * 2.0;
        } else if (progress < 0.52) {
            yaw = -((progress - 0.28) / 0.24) * 4.0 + 2.0;
        } else {
            yaw = -2.0;
        }

        return new Vector2(pitch, yaw);
    }

    @Override
    public @NotNull Vector2 getMaxRecoilAngle() {
        return new Vector2(8.0, 2.0);
    }

}
