/*
 * Turns a progress value into a pitch and yaw recoil offset. Pitch rises in two linear stages, and
 * after 0.33 both pitch and yaw are redrawn at random on every call; a fixed maximum pair is also
 * exposed.
 */
package me.meltator.counterStrike.core.preset.recoil.preset.smg;

import java.util.Random;

import me.meltator.counterStrike.core.Vector2;
import me.meltator.counterStrike.core.preset.recoil.IRecoil;

import org.jetbrains.annotations.NotNull;

/**
 * Recoil pattern for MP5-SD.
 */
public class RecoilMP5SD implements IRecoil {

    @Override
    public @NotNull Vector2 getRecoilAngle(double progress) {
        double pitch;
        if (progress < 0.1) {
            pitch = (progress / 0.1) * 1.0; // Up
        } else if (progress < 0.33) {
            // This stage runs from 1 at 0.1 to 6 at 0.33, and after that pitch is drawn from [5.8,
            // 6.2).
            pitch = ((progress - 0.10) / 0.23) * 5.0 + 1.0; // Up
        } else {
            pitch = new Random().nextDouble(5.8, 6.2);
        }

        double yaw;
        if (progress < 0.10) {
            yaw = 0.0;
        } else if (progress < 0.33) {
            // Yaw drifts right to 2 at 0.33. After that it is drawn from [-1, 2), so it can land
            // left of centre.
            yaw = ((progress - 0.1) / 0.23) * 2.0; // Right
        } else {
            yaw = (new Random().nextDouble(-1.0, 2.0));
        }

        return new Vector2(pitch, yaw);
    }

    @Override
    public @NotNull Vector2 getMaxRecoilAngle() {
        return new Vector2(6.0, 2.0);
    }

}
