/*
 * Trail effect that draws nothing: spawnParticle ignores every argument, so choosing it turns
 * bullet trails off for all players.
 */
package me.meltator.counterStrike.core.preset.particle.preset;

import me.meltator.counterStrike.core.preset.particle.IParticle;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;
import org.jetbrains.annotations.NotNull;

public class ParticleNone implements IParticle {

    @Override
    public void spawnParticle(@NotNull World world, @NotNull Location startLocation, @NotNull Vector direction, double distance, @NotNull Player player, double bulletSpeed) {
    }
}
