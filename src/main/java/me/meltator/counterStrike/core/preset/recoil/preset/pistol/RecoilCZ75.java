package me.meltator.counterStrike.core.preset.recoil.preset.pistol;

import java.util.Random;

import me.meltator.counterStrike.core.Vector2;
import me.meltator.counterStrike.core.preset.recoil.IRecoil;

import org.jetbrains.annotations.NotNull;

public class RecoilCZ75 implements IRecoil {
    @Override
    @NotNull
    public Vector2 getRecoilAngle(double progress) {
        double x = 0;
        double y = 0;

        if(progress == 0) x = 0;
        else if(progress < 0.5) x = progress / 0.5 * 8;
        else x = new Random().nextDouble(7, 9);

        if(progress < 0.1) y = 0;
        else if(progress < 0.5) y = new Random().nextDouble(-5, 0);
        else y = new Random().nextDouble(-10, 0);

        return new Vector2(x, y);
    }

    @Override
    @NotNull
    public Vector2 getMaxRecoilAngle() {
        return new Vector2(8, 10);
    }
}
