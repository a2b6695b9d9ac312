/*
 * Follows a piecewise path: pitch and yaw reach 5 and -5 at progress 0.43, then head toward 4 and
 * 3 by 0.72. From there pitch climbs to 9 while yaw falls from 4 to -1 at progress 1.
 */
package me.meltator.counterStrike.core.preset.recoil.preset.pistol;

import me.meltator.counterStrike.core.Vector2;
import me.meltator.counterStrike.core.preset.recoil.IRecoil;

import org.jetbrains.annotations.NotNull;

public class RecoilDesertEagle implements IRecoil {
    @Override
    @NotNull
    public Vector2 getRecoilAngle(double progress) {
        double yaw = 0;
        double pitch = 0;

        // Below 0.15 the slope is scaled by 1.5, so progress 0.1 gives yaw of about -1.74 and
        // pitch of about 1.74.
        if(progress == 0) yaw = 0;
        else if(progress < 0.15) yaw = -progress / 0.43 * 5 * 1.5;
        else if(progress < 0.43) yaw = -progress / 0.43 * 5;
        else if(progress < 0.72) yaw = ((progress - 0.43) / 0.29 * 8) - 5;
        else yaw = -((progress - 0.72) / 0.28 * 5) + 4;

        if(progress == 0) pitch = 0;
        else if(progress < 0.15) pitch = (progress / 0.43 * 5 * 1.5);
        else if(progress < 0.43) pitch = progress / 0.43 * 5;
        else if(progress < 0.72) pitch = -((progress - 0.43) / 0.29 * 1) + 5;
        else pitch = (progress - 0.72) / 0.28 * 5 + 4;

        return new Vector2(pitch, yaw);
    }

    @Override
    @NotNull
    public Vector2 getMaxRecoilAngle() {
        return new Vector2(9, 5);
    }
}
