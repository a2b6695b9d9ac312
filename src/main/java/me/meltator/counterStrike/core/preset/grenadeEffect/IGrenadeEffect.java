/*
 * Contract for what a grenade does when it bursts, given the projectile, the burst point, its
 * preset-specific settings and a sound callback that each implementation chooses whether to run.
 */
package me.meltator.counterStrike.core.preset.grenadeEffect;

import me.meltator.counterStrike.builder.Builder;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Projectile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IGrenadeEffect {
    void handleExplode(@NotNull Projectile projectile, @NotNull World world, @NotNull Location location, @Nullable Builder customInfo, @NotNull Runnable explodeSound);
}
