/*
 * Turns a progress value into a pitch and yaw recoil offset. Pitch climbs in two stages and is
 * random after 0.2, and yaw zigzags between 2 and -4 across eight linear segments. The yaw
 * breakpoints are independent of the pitch ones, and a fixed maximum pair is also exposed.
 */
package me.meltator.counterStrike.core.preset.recoil.preset.smg;

import java.util.Random;

import me.meltator.counterStrike.core.Vector2;
import me.meltator.counterStrike.core.preset.recoil.IRecoil;

import org.jetbrains.annotations.NotNull;

/**
 * Recoil pattern for PP-Bizon.
 */
public class RecoilPPBizon implements IRecoil {

    @Override
    public @NotNull Vector2 getRecoilAngle(double progress) {
        double pitch;
        if (progress < 0.06) {
            pitch = (progress / 0.06) * 1.0; // Up
        } else if (progress < 0.20) {
            // This stage runs from 1 at 0.06 to 7 at 0.2. After that pitch is drawn from [6.8,
            // 7.2).
            pitch = ((progress - 0.06) / 0.14) * 6.0 + 1.0; // Up
        } else {
            pitch = (new Random().nextDouble(6.8, 7.2));
        }

        double yaw;
        // Yaw starts moving at 0.03, earlier than in the other patterns, and peaks at 2 at 0.1.
        if (progress < 0.03) {
            yaw = 0.0;
        } else if (progress < 0.1) {
            yaw = ((progress - 0.03) / 0.07) * 2.0; // Right
        } else if (progress < 0.2) {
            // From here on, each segment alternates between -4 and 2: -4 at 0.2, 2 at 0.3, -4 at
            // 0.47, 2 at 0.63, -4 at 0.78 and 2 at 1.0.
            yaw = -((progress - 0.1) / 0.1) * 6.0 + 2.0; // Left
        } else if (progress < 0.3) {
            yaw = ((progress - 0.2) / 0.1) * 6.0 - 4.0; // Right
        } else if (progress < 0.47) {
            yaw = -((progress - 0.3) / 0.17) * 6.0 + 2.0; // Left
        } else if (progress < 0.63) {
            yaw = ((progress - 0.47) / 0.16) * 6.0 - 4.0; // Right
        } else if (progress < 0.78) {
            yaw = -((progress - 0.63) / 0.15) * 6.0 + 2.0; // Left
        } else {
            yaw = ((progress - 0.78) / 0.22) * 6.0 - 4.0; // Right
        }

        return new Vector2(pitch, yaw);
    }

    @Override
    public @NotNull Vector2 getMaxRecoilAngle() {
        return new Vector2(7.0, 4.0);
    }

}
