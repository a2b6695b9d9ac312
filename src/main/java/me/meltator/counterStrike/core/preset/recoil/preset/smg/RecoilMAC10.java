/*
 * Turns a progress value into a pitch and yaw recoil offset using a two-stage pitch climb, random
 * pitch after 0.4 and a three-swing yaw path. It also supplies a fixed maximum pair and a list of
 * two shot sounds.
 */
package me.meltator.counterStrike.core.preset.recoil.preset.smg;

import java.util.List;
import java.util.Random;

import me.meltator.counterStrike.core.CustomSound;
import me.meltator.counterStrike.core.Vector2;
import me.meltator.counterStrike.core.preset.recoil.IRecoil;

import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.jetbrains.annotations.NotNull;

/**
 * Recoil pattern for Mac-10.
 */
public class RecoilMAC10 implements IRecoil {

    @Override
    public @NotNull Vector2 getRecoilAngle(double progress) {
        double pitch;
        // There is no special case for 0, because this formula already gives 0 there. At 0.13 the
        // first stage ends at 1, and the second stage then rises to 7 by 0.4.
        if (progress < 0.13) {
            pitch = (progress / 0.13) * 1.0; // Up
        } else if (progress < 0.4) {
            pitch = ((progress - 0.13) / 0.27) * 6.0 + 1.0; // Up
        } else {
            pitch = (new Random().nextDouble(6.8, 7.2));
        }

        double yaw;
        if (progress < 0.13) {
            yaw = 0.0;
        } else if (progress < 0.4) {
            // Yaw reaches -4 at 0.4, 2 at 0.67 and -4 at 1.0. For example, at 0.535 the right
            // swing gives 0.135 / 0.27 * 6 - 4 = -1.
            yaw = -((progress - 0.13) / 0.27) * 4.0; // Left
        } else if (progress < 0.67) {
            yaw = ((progress - 0.40) / 0.27) * 6.0 - 4.0; // Right
        } else {
            yaw = -((progress - 0.67) / 0.33) * 6.0 + 2.0; // Left
        }

        return new Vector2(pitch, yaw);
    }

    @Override
    public @NotNull Vector2 getMaxRecoilAngle() {
        return new Vector2(7.0, 4.0);
    }

    /**
     * Builds a new immutable list on each call, holding two CustomSound entries in this order. The
     * numbers are passed straight to the CustomSound constructor.
     */
    public @NotNull List<CustomSound> getShootSound() {
        return List.of(
                new CustomSound(Sound.ITEM_WOLF_ARMOR_DAMAGE, SoundCategory.PLAYERS, 0.8F, 1.6F, 100.0),
                new CustomSound(Sound.BLOCK_COMPARATOR_CLICK, SoundCategory.PLAYERS, 1.0F, 1.5F, 100.0)
        );
    }

}
