// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
// An entity has a place, a velocity and a box (width x height, standing on its location); the world ticks it.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.util.BoundingBox;
import org.bukkit.util.Vector;

/**
 * Keeps an entity's place, velocity, passengers and flags in plain fields; locations and
 * velocities are copied in and out, and the box is built around the location from getWidth and
 * getHeight.
 */
public abstract class Entity {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int entityId = NEXT_ID.getAndIncrement();
    private final UUID uniqueId;
    private final PersistentDataContainer persistentDataContainer = new PersistentDataContainer();
    private final List<Entity> passengers = new ArrayList<>();
    protected Location location;
    protected Vector velocity = new Vector();
    private Entity vehicle;
    private boolean dead;
    private boolean gravity = true;
    private boolean invulnerable;
    private boolean silent;
    private boolean glowing;
    private boolean persistent = true;
    private boolean visibleByDefault = true;
    private String customName;
    private boolean customNameVisible;
    private int ticksLived;
    private EntityDamageEvent lastDamageCause;

    protected Entity(Location location) {
        this(location, UUID.randomUUID());
    }

    protected Entity(Location location, UUID uniqueId) {
        this.location = location.clone();
        this.uniqueId = uniqueId;
    }

    public abstract EntityType getType();

    public int getEntityId() {
        return entityId;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public String getName() {
        // Without a custom name, Bukkit gives the translated, readable type name, not the
        // lower-case enum name used here.
        return customName != null ? customName : getType().name().toLowerCase(Locale.ROOT);
    }

    public Server getServer() {
        return location.getWorld().getServer();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location.clone();
    }

    public Location getLocation(Location loc) {

        if (loc != null) {
            loc.setWorld(location.getWorld());
            loc.setX(location.getX());
            loc.setY(location.getY());
            loc.setZ(location.getZ());
            loc.setYaw(location.getYaw());
            loc.setPitch(location.getPitch());
        }
        return loc;

    }

    // Moves the entity and its passengers
    public boolean teleport(Location location) {

        // Bukkit returns false for an entity that carries passengers and dismounts a riding one
        // first; here passengers are moved along and the vehicle link stays.
        if (dead)
            return false;
        World world = location.getWorld() == null ? this.location.getWorld() : location.getWorld();
        this.location = location.clone();
        this.location.setWorld(world);
        for (Entity passenger : passengers)
            passenger.teleport(new Location(world, location.getX(), location.getY(), location.getZ(), passenger.location.getYaw(), passenger.location.getPitch()));
        return true;

    }

    public boolean teleport(Entity destination) {
        return teleport(destination.getLocation());
    }

    public void setRotation(float yaw, float pitch) {

        location.setYaw(yaw);
        location.setPitch(pitch);

    }

    public Vector getVelocity() {
        return velocity.clone();
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity.clone();
    }

    /**
     * Zero unless a subclass overrides it; Bukkit gives each entity type its real size.
     */
    public double getWidth() {
        return 0;
    }

    public double getHeight() {
        return 0;
    }

    public BoundingBox getBoundingBox() {

        double half = getWidth() / 2;
        return new BoundingBox(location.getX() - half, location.getY(), location.getZ() - half,
                location.getX() + half, location.getY() + getHeight(), location.getZ() + half);

    }

    // Standing on the top of a solid block
    public boolean isOnGround() {

        // Bukkit reports the collision flag from the last move; this only tests for a solid block
        // top within 0.001 below, so slabs or standing over an edge read false.
        double y = location.getY();
        return y - Math.floor(y) < 1e-3 && location.getWorld().getBlockAt(location.getBlockX(), (int) Math.floor(y - 1e-3), location.getBlockZ()).getType().isSolid();

    }

    public List<Entity> getNearbyEntities(double x, double y, double z) {

        List<Entity> nearby = new ArrayList<>(getWorld().getNearbyEntities(location, x, y, z));
        nearby.remove(this);
        return nearby;

    }

    public void remove() {

        dead = true;
        eject();
        leaveVehicle();
        getWorld().removeEntity(this);

    }

    public boolean isDead() {
        return dead;
    }

    protected void setDead(boolean dead) {
        this.dead = dead;
    }

    public boolean isValid() {
        return !dead && getWorld().getEntities().contains(this);
    }

    public List<Entity> getPassengers() {
        return new ArrayList<>(passengers);
    }

    public boolean addPassenger(Entity passenger) {

        // Bukkit throws when an entity is made to ride itself; here it returns false.
        if (passenger == this || passengers.contains(passenger))
            return false;
        passenger.leaveVehicle();
        passengers.add(passenger);
        passenger.vehicle = this;
        passenger.location = new Location(getWorld(), location.getX(), location.getY(), location.getZ(), passenger.location.getYaw(), passenger.location.getPitch());
        return true;

    }

    public boolean removePassenger(Entity passenger) {

        if (!passengers.remove(passenger))
            return false;
        passenger.vehicle = null;
        return true;

    }

    public boolean eject() {

        boolean had = !passengers.isEmpty();
        for (Entity passenger : getPassengers())
            removePassenger(passenger);
        return had;

    }

    public Entity getVehicle() {
        return vehicle;
    }

    public boolean isInsideVehicle() {
        return vehicle != null;
    }

    public boolean leaveVehicle() {
        return vehicle != null && vehicle.removePassenger(this);
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return persistentDataContainer;
    }

    public boolean hasGravity() {
        return gravity;
    }

    public void setGravity(boolean gravity) {
        this.gravity = gravity;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public boolean isGlowing() {
        return glowing;
    }

    public void setGlowing(boolean glowing) {
        this.glowing = glowing;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public boolean isVisibleByDefault() {
        return visibleByDefault;
    }

    public void setVisibleByDefault(boolean visible) {
        this.visibleByDefault = visible;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String name) {
        this.customName = name;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    public void setCustomNameVisible(boolean flag) {
        this.customNameVisible = flag;
    }

    public int getTicksLived() {
        return ticksLived;
    }

    public EntityDamageEvent getLastDamageCause() {
        return lastDamageCause;
    }

    public void setLastDamageCause(EntityDamageEvent event) {
        this.lastDamageCause = event;
    }

    // Stand-in: one tick of this entity's life (the world calls it on the main thread)
    public void tick() {
        ticksLived++;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + entityId + ", name=" + getName() + "}";
    }
}
