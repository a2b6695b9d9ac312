// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
package org.bukkit.entity;

import org.bukkit.Location;

public class Snowball extends Projectile {

    public Snowball(Location location) {
        super(location);
    }

    @Override
    public EntityType getType() {
        return EntityType.SNOWBALL;
    }
}
