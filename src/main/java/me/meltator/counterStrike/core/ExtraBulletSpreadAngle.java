package me.meltator.counterStrike.core;

import me.meltator.counterStrike.builder.item.common.BuilderModifier;
import me.meltator.counterStrike.builder.item.common.BuilderModifierMap;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * The extra spread angle of a moving shooter, for each way of moving.
 */
public record ExtraBulletSpreadAngle(double unscoped, double inMidAir, double sneak, double walk, double sprint) {

    @Contract("_, _ -> new")
    public static @NotNull ExtraBulletSpreadAngle of(double base, @NotNull BuilderModifierMap modifySpreadWhen) {

        return new ExtraBulletSpreadAngle(
                // The unscoped spread is added on top of the others, so there is none without its modifier.
                getFinalValue(modifySpreadWhen, PlayerState.UNSCOPED, base, 0.0),
                getFinalValue(modifySpreadWhen, PlayerState.IN_MIDAIR, base, base),
                getFinalValue(modifySpreadWhen, PlayerState.SNEAKING, base, base),
                // Walking is the base moving spread.
                base,
                getFinalValue(modifySpreadWhen, PlayerState.SPRINTING, base, base)
        );

    }

    private static double getFinalValue(@NotNull BuilderModifierMap modifySpreadWhen, @NotNull PlayerState state, double base, double withoutModifier) {

        BuilderModifier modifier = modifySpreadWhen.get(state);

        if (modifier == null) {
            return withoutModifier;
        }

        return modifier.getFinalValue(base);

    }

}
