/*
 * Turns a progress value into a pitch and yaw recoil offset. Pitch climbs linearly, then jitters
 * at random after 0.3, and yaw sways left and right in linear segments; a fixed maximum pair is
 * also exposed.
 */
package me.meltator.counterStrike.core.preset.recoil.preset.rifle;

import java.util.Random;

import me.meltator.counterStrike.core.Vector2;
import me.meltator.counterStrike.core.preset.recoil.IRecoil;

import org.jetbrains.annotations.NotNull;

/**
 * Recoil pattern for Galil AR.
 */
public class RecoilGalilAR implements IRecoil {

    @Override
    public @NotNull Vector2 getRecoilAngle(double progress) {
        double pitch;
        if (progress == 0.0) {
            pitch = 0.0;
        } else if (progress < 0.3) {
            // At 0.15 this gives 0.15 / 0.3 * 8 = 4. From 0.3 on, each call draws pitch from [7,
            // 9).
            pitch = (progress / 0.3) * 8.0;
        } else {
            pitch = (new Random().nextDouble(7.0, 9.0));
        }

        double yaw;
        if (progress < 0.17) {
            yaw = 0.0;
        } else if (progress < 0.3) {
            // The segments join end to end: -5 at 0.3, 2 at 0.5, -5 at 0.8 and 2 at 1.0. The two
            // right swings are not the same length as the left one between them.
            yaw = -((progress - 0.17) / 0.13) * 5.0; // Left
        } else if (progress < 0.5) {
            yaw = ((progress - 0.3) / 0.2) * 7.0 - 5.0; // Right
        } else if (progress < 0.8) {
            yaw = -((progress - 0.5) / 0.3) * 7.0 + 2.0; // Left
        } else {
            yaw = ((progress - 0.8) / 0.2) * 7.0 - 5.0; // Right
        }

        return new Vector2(pitch, yaw);
    }

    @Override
    public @NotNull Vector2 getMaxRecoilAngle() {
        return new Vector2(8.0, 5.0);
    }

}
