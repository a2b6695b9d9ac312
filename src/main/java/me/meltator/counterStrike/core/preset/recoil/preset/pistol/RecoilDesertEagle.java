package me.meltator.counterStrike.core.preset.recoil.preset.pistol;

import me.meltator.counterStrike.core.Vector2;
import me.meltator.counterStrike.core.preset.recoil.IRecoil;

import org.jetbrains.annotations.NotNull;

public class RecoilDesertEagle implements IRecoil {
    @Override
    @NotNull
    public Vector2 getRecoilAngle(double progress) {
        double x = 0;
        double y = 0;

        if(progress == 0) x = 0;
        else if(progress < 0.15) x = -progress / 0.43 * 5 * 1.5;
        else if(progress < 0.43) x = -progress / 0.43 * 5;
        else if(progress < 0.72) x = ((progress - 0.43) / 0.29 * 8) - 5;
        else x = -((progress - 0.72) / 0.28 * 5) + 4;

        if(progress == 0) y = 0;
        else if(progress < 0.15) y = (progress / 0.43 * 5 * 1.5);
        else if(progress < 0.43) y = progress / 0.43 * 5;
        else if(progress < 0.72) y = -((progress - 0.43) / 0.29 * 1) + 5;
        else y = (progress - 0.72) / 0.28 * 5 + 4;

        return new Vector2(y, x);
    }

    @Override
    @NotNull
    public Vector2 getMaxRecoilAngle() {
        return new Vector2(9, 5);
    }
}
