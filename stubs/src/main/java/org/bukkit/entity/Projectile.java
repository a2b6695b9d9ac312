// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
// Flies with its velocity, drag and gravity; raises ProjectileHitEvent on a block or a living entity, then goes unless cancelled.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.FluidCollisionMode;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.RayTraceResult;

public abstract class Projectile extends Entity {

    private ProjectileSource shooter;

    protected Projectile(Location location) {
        super(location);
    }

    public ProjectileSource getShooter() {
        return shooter;
    }

    public void setShooter(ProjectileSource source) {
        this.shooter = source;
    }

    @Override
    public double getWidth() {
        return 0.25;
    }

    @Override
    public double getHeight() {
        return 0.25;
    }

    @Override
    public void tick() {

        super.tick();
        double length = velocity.length();
        if (length > 0) {
            // Any uncancelled hit removes the projectile in this stub, whereas on a server an
            // arrow that hits a block stays stuck in it.
            RayTraceResult hit = getWorld().rayTrace(location, velocity, length, FluidCollisionMode.NEVER, true, 0.3,
                    entity -> entity instanceof LivingEntity && entity != shooter && entity != this
                            && !(entity instanceof Player player && player.getGameMode() == GameMode.SPECTATOR));
            if (hit != null) {
                location = hit.getHitPosition().toLocation(getWorld(), location.getYaw(), location.getPitch());
                ProjectileHitEvent event = new ProjectileHitEvent(this, hit.getHitEntity(), hit.getHitBlock(), hit.getHitBlockFace());
                Bukkit.getPluginManager().callEvent(event);
                if (!event.isCancelled()) {
                    remove();
                    return;
                }
            } else {
                location.add(velocity);
            }
        }

        velocity.multiply(0.99);
        // Every projectile falls 0.03 a tick in this stub, whereas on a server an arrow falls
        // 0.05.
        if (hasGravity())
            velocity.setY(velocity.getY() - 0.03);

        // Fell out of the world
        if (location.getY() < getWorld().getMinHeight() - 64)
            remove();

    }
}
