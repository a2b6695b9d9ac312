/*
 * Immutable pitch and yaw pair, with a factory that always builds a new instance.
 */
package me.meltator.counterStrike.core;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public record Vector2(double pitch, double yaw) {
    @Contract("_, _ -> new")
    public static @NotNull Vector2 of(double pitch, double yaw) {
        return new Vector2(pitch, yaw);
    }
}
