// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
package org.bukkit;

import java.util.Objects;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class Location implements Cloneable {

    private World world;
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;

    public Location(World world, double x, double y, double z) {
        this(world, x, y, z, 0, 0);
    }

    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public World getWorld() {
        return world;
    }

    public void setWorld(World world) {
        this.world = world;
    }

    public Block getBlock() {
        return world.getBlockAt(this);
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getZ() {
        return z;
    }

    public void setZ(double z) {
        this.z = z;
    }

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    public float getYaw() {
        return yaw;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    // Unit vector of the yaw and pitch (yaw 0 looks to +z, pitch 90 looks down)
    public Vector getDirection() {

        double rotX = Math.toRadians(yaw);
        double rotY = Math.toRadians(pitch);
        double xz = Math.cos(rotY);
        return new Vector(-xz * Math.sin(rotX), -Math.sin(rotY), xz * Math.cos(rotX));

    }

    public Location setDirection(Vector vector) {

        double vx = vector.getX();
        double vz = vector.getZ();
        if (vx == 0 && vz == 0) {
            pitch = vector.getY() > 0 ? -90 : 90;
            return this;
        }
        double theta = Math.atan2(-vx, vz);
        yaw = (float) Math.toDegrees((theta + 2 * Math.PI) % (2 * Math.PI));
        pitch = (float) Math.toDegrees(Math.atan(-vector.getY() / Math.sqrt(vx * vx + vz * vz)));
        return this;

    }

    public Location add(double x, double y, double z) {

        this.x += x;
        this.y += y;
        this.z += z;
        return this;

    }

    public Location add(Vector vector) {
        return add(vector.getX(), vector.getY(), vector.getZ());
    }

    /**
     * Bukkit throws IllegalArgumentException when the two locations lie in different worlds; this
     * adds the coordinates whatever the worlds are, and so does subtract(Location).
     */
    public Location add(Location location) {
        return add(location.x, location.y, location.z);
    }

    public Location subtract(double x, double y, double z) {
        return add(-x, -y, -z);
    }

    public Location subtract(Vector vector) {
        return add(-vector.getX(), -vector.getY(), -vector.getZ());
    }

    public Location subtract(Location location) {
        return add(-location.x, -location.y, -location.z);
    }

    public Location multiply(double m) {

        x *= m;
        y *= m;
        z *= m;
        return this;

    }

    public Location zero() {
        return multiply(0);
    }

    public double length() {
        return Math.sqrt(x * x + y * y + z * z);
    }

    public double distanceSquared(Location other) {

        // Bukkit also throws when either world is null; here two locations with null worlds are
        // measured, and a null other fails with NullPointerException instead.
        if (other.world != world)
            throw new IllegalArgumentException("Cannot measure distance between worlds");
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;

    }

    public double distance(Location other) {
        return Math.sqrt(distanceSquared(other));
    }

    public Vector toVector() {
        return new Vector(x, y, z);
    }

    @Override
    public Location clone() {

        try {
            return (Location) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }

    }

    @Override
    public boolean equals(Object object) {

        // Numbers are compared with ==, so 0.0 equals -0.0 and NaN never matches; Bukkit compares
        // their bits, which gives the opposite in both cases.
        return object instanceof Location other && other.world == world && other.x == x && other.y == y && other.z == z
                && other.yaw == yaw && other.pitch == pitch;

    }

    @Override
    public int hashCode() {
        return Objects.hash(world, x, y, z, yaw, pitch);
    }

    @Override
    public String toString() {

        return "Location{world=" + (world == null ? null : world.getName()) + ",x=" + x + ",y=" + y + ",z=" + z
                + ",pitch=" + pitch + ",yaw=" + yaw + "}";

    }
}
