/*
 * Draws a bullet trail as a line of points, spawned through the world so every player in it sees
 * them, the shooter included.
 */
package me.meltator.counterStrike.core.preset.particle.preset;

import me.meltator.counterStrike.core.preset.particle.IParticle;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;
import org.jetbrains.annotations.NotNull;

public class ParticleSniper implements IParticle {

    @Override
    public void spawnParticle(@NotNull World world, @NotNull Location startLocation, @NotNull Vector direction, double distance, @NotNull Player player, double bulletSpeed) {

        double step = 0.4;

        Vector cloneDirection = direction.clone().normalize().multiply(step);

        Location loc = startLocation.clone();

        // Steps are 0.4 blocks apart, so a 3 block shot gives 7 points from 0.4 to 2.8; a distance
        // under 0.4 gives none.
        int count = (int) Math.floor(distance / step);
        for (int i = 0; i < count; i++) {
            loc.add(cloneDirection);
            world.spawnParticle(Particle.BUBBLE_POP, loc, 0, 0, 0,0, 0, null, true);
        }
    }
}
