// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
package org.bukkit.damage;

import org.bukkit.Location;
import org.bukkit.entity.Entity;

/**
 * A concrete class here, where Bukkit declares DamageSource and its Builder as interfaces whose
 * instances the server makes; here only builder(DamageType) creates one.
 */
public class DamageSource {

    private final DamageType damageType;
    private final Entity causingEntity;
    private final Entity directEntity;
    private final Location damageLocation;

    private DamageSource(DamageType damageType, Entity causingEntity, Entity directEntity, Location damageLocation) {
        this.damageType = damageType;
        this.causingEntity = causingEntity;
        this.directEntity = directEntity;
        this.damageLocation = damageLocation;
    }

    public static Builder builder(DamageType damageType) {
        return new Builder(damageType);
    }

    public DamageType getDamageType() {
        return damageType;
    }

    public Entity getCausingEntity() {
        return causingEntity;
    }

    public Entity getDirectEntity() {
        return directEntity;
    }

    public Location getDamageLocation() {
        return damageLocation == null ? null : damageLocation.clone();
    }

    public Location getSourceLocation() {
        return damageLocation != null ? damageLocation.clone() : directEntity != null ? directEntity.getLocation() : null;
    }

    public boolean isIndirect() {
        return causingEntity != directEntity;
    }

    @Override
    public String toString() {
        return "DamageSource{damageType=" + damageType + ", causingEntity=" + causingEntity + ", directEntity=" + directEntity + "}";
    }

    public static class Builder {

        private final DamageType damageType;
        private Entity causingEntity;
        private Entity directEntity;
        private Location damageLocation;

        private Builder(DamageType damageType) {
            this.damageType = damageType;
        }

        public Builder withCausingEntity(Entity entity) {

            this.causingEntity = entity;
            return this;

        }

        public Builder withDirectEntity(Entity entity) {

            this.directEntity = entity;
            return this;

        }

        public Builder withDamageLocation(Location location) {

            this.damageLocation = location == null ? null : location.clone();
            return this;

        }

        public DamageSource build() {

            if (causingEntity != null && directEntity == null)
                throw new IllegalArgumentException("Cannot build DamageSource with a causing entity and no direct entity");
            return new DamageSource(damageType, causingEntity, directEntity, damageLocation);

        }
    }
}
