/*
 * Defines how a weapon's recoil angle is computed from shot progress and adjusted to how the
 * shooter is moving. Implementations supply the raw angle for a progress value; the default
 * overload scales it per shot and then applies at most one state modifier.
 */
package me.meltator.counterStrike.core.preset.recoil;

import me.meltator.counterStrike.builder.item.common.BuilderVector2;
import me.meltator.counterStrike.builder.item.common.BuilderVector2Modifier;
import me.meltator.counterStrike.builder.item.common.BuilderVector2ModifierMap;
import me.meltator.counterStrike.core.PlayerState;
import me.meltator.counterStrike.core.Vector2;
import me.meltator.counterStrike.core.item.Firearm;
import me.meltator.counterStrike.utility.player.EntityMidairChecker;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public interface IRecoil {

    /**
     * Get attribute recoil multiply by current player state.
     *
     * @param progress              Progress
     * @param player                Target player
     * @param stateToModifiers      Modifiers by state
     * @param perShotModifiers      Per shot recoil multiplier
     * @return                      Shotting recoil angle
     */
    default @NotNull Vector2 getRecoilAngle(double progress, @NotNull Player player, @NotNull BuilderVector2ModifierMap stateToModifiers, @NotNull BuilderVector2 perShotModifiers) {
        Vector2 recoil = getRecoilAngle(progress);
        // Pitch and yaw are scaled separately; a raw angle of (2, 1) with per-shot multipliers
        // (1.5, 0.5) gives a base of (3, 0.5).
        Vector2 base = Vector2.of(recoil.pitch() * perShotModifiers.pitch, recoil.yaw() * perShotModifiers.yaw);

        // States are checked in a fixed priority of sneaking, sprinting, midair, then unscoped,
        // and only the first match is used. If that state has no modifier in the map, the base is
        // returned unchanged rather than falling through to the next state.
        if (player.isSneaking()) {
            BuilderVector2Modifier modifier = stateToModifiers.get(PlayerState.SNEAKING);
            return (modifier != null) ? modifier.getFinalValue(base) : base;
        }

        if (player.isSprinting()) {
            BuilderVector2Modifier modifier = stateToModifiers.get(PlayerState.SPRINTING);
            return (modifier != null) ? modifier.getFinalValue(base) : base;
        }

        if (EntityMidairChecker.isInMidair(player)) {
            BuilderVector2Modifier modifier = stateToModifiers.get(PlayerState.IN_MIDAIR);
            return (modifier != null) ? modifier.getFinalValue(base) : base;
        }

        if (Firearm.unscoped(player)) {
            BuilderVector2Modifier modifier = stateToModifiers.get(PlayerState.UNSCOPED);
            return (modifier != null) ? modifier.getFinalValue(base) : base;
        }

        // No tracked state matches, so the scaled base angle is used unchanged.
        return base;
    }

    /**
     * Recoil angle per shot.
     *
     * @param progress  Current progress.
     * @return          Shotting recoil angle
     */
    @NotNull Vector2 getRecoilAngle(double progress);

    @NotNull Vector2 getMaxRecoilAngle();
}
