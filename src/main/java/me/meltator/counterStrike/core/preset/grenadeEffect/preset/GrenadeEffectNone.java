/*
 * Grenade effect that does nothing when the grenade explodes: handleExplode ignores every
 * argument, so no explosion sound plays and no effect is applied.
 */
package me.meltator.counterStrike.core.preset.grenadeEffect.preset;

import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.core.preset.grenadeEffect.IGrenadeEffect;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Projectile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GrenadeEffectNone implements IGrenadeEffect {

    @Override
    public void handleExplode(@NotNull Projectile projectile, @NotNull World world, @NotNull Location location, @Nullable Builder customInfo, @NotNull Runnable explodeSound) {
    }
}
