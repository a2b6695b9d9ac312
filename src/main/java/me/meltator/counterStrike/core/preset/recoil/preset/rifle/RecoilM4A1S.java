/*
 * Turns a progress value into a small pitch and yaw recoil offset. Pitch climbs linearly, then
 * jitters at random after 0.3, and yaw sways within about one unit each side; a fixed maximum pair
 * is also exposed.
 */
package me.meltator.counterStrike.core.preset.recoil.preset.rifle;

import java.util.Random;

import me.meltator.counterStrike.core.Vector2;
import me.meltator.counterStrike.core.preset.recoil.IRecoil;

import org.jetbrains.annotations.NotNull;

/**
 * Recoil pattern for M4A1-S.
 */
public class RecoilM4A1S implements IRecoil {

    @Override
    public @NotNull Vector2 getRecoilAngle(double progress) {
        double pitch;
        if (progress == 0.0) {
            pitch = 0.0;
        } else if (progress < 0.3) {
            // At 0.15 this gives 0.15 / 0.3 * 4 = 2. From 0.3 on, each call draws pitch from [3.5,
            // 4.5).
            pitch = (progress / 0.3) * 4.0;
        } else {
            pitch = (new Random().nextDouble(3.5, 4.5));
        }

        double yaw;
        if (progress < 0.17) {
            yaw = 0.0;
        } else if (progress < 0.3) {
            // Yaw stays 0 until 0.17, then swings -1 at 0.3, 1 at 0.5, -1 at 0.8 and 1 at 1.0.
            // Each segment starts where the last one ended.
            yaw = -((progress - 0.17) / 0.13) * 1.0; // Left
        } else if (progress < 0.5) {
            yaw = ((progress - 0.3) / 0.2) * 2.0 - 1.0; // Right
        } else if (progress < 0.8) {
            yaw = -((progress - 0.5) / 0.3) * 2.0 + 1.0; // Left
        } else {
            yaw = ((progress - 0.8) / 0.2) * 2.0 - 1.0; // Right
        }

        return new Vector2(pitch, yaw);
    }

    @Override
    public @NotNull Vector2 getMaxRecoilAngle() {
        return new Vector2(4.0, 1.0);
    }

}
