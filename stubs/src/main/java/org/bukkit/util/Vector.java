// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
package org.bukkit.util;

import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.World;

public class Vector implements Cloneable {

    protected double x;
    protected double y;
    protected double z;

    public Vector() {

    }

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public Vector setX(double x) {

        this.x = x;
        return this;

    }

    public double getY() {
        return y;
    }

    public Vector setY(double y) {

        this.y = y;
        return this;

    }

    public double getZ() {
        return z;
    }

    public Vector setZ(double z) {

        this.z = z;
        return this;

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

    public Vector add(Vector vec) {

        x += vec.x;
        y += vec.y;
        z += vec.z;
        return this;

    }

    public Vector subtract(Vector vec) {

        x -= vec.x;
        y -= vec.y;
        z -= vec.z;
        return this;

    }

    public Vector multiply(Vector vec) {

        x *= vec.x;
        y *= vec.y;
        z *= vec.z;
        return this;

    }

    public Vector multiply(double m) {

        x *= m;
        y *= m;
        z *= m;
        return this;

    }

    public Vector multiply(int m) {
        return multiply((double) m);
    }

    public Vector multiply(float m) {
        return multiply((double) m);
    }

    public Vector divide(Vector vec) {

        x /= vec.x;
        y /= vec.y;
        z /= vec.z;
        return this;

    }

    public double length() {
        return Math.sqrt(lengthSquared());
    }

    public double lengthSquared() {
        return x * x + y * y + z * z;
    }

    public double distance(Vector o) {
        return Math.sqrt(distanceSquared(o));
    }

    public double distanceSquared(Vector o) {
        return (x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z);
    }

    public double dot(Vector other) {
        return x * other.x + y * other.y + z * other.z;
    }

    public float angle(Vector other) {
        return (float) Math.acos(Math.min(1, Math.max(-1, dot(other) / (length() * other.length()))));
    }

    public Vector crossProduct(Vector o) {

        double newX = y * o.z - o.y * z;
        double newY = z * o.x - o.z * x;
        double newZ = x * o.y - o.x * y;
        x = newX;
        y = newY;
        z = newZ;
        return this;

    }

    public Vector getCrossProduct(Vector o) {
        return clone().crossProduct(o);
    }

    public Vector normalize() {
        return multiply(1 / length());
    }

    /**
     * Multiplies by 0.0 rather than setting each part to 0 as Bukkit does, so an infinite or NaN
     * part becomes NaN instead of 0, and a negative part becomes -0.0.
     */
    public Vector zero() {
        return multiply(0.0);
    }

    public boolean isZero() {
        return x == 0 && y == 0 && z == 0;
    }

    public boolean isNormalized() {
        return Math.abs(lengthSquared() - 1) < 1e-6;
    }

    public Vector rotateAroundX(double angle) {

        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        double newY = cos * y - sin * z;
        double newZ = sin * y + cos * z;
        return setY(newY).setZ(newZ);

    }

    public Vector rotateAroundY(double angle) {

        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        double newX = cos * x + sin * z;
        double newZ = -sin * x + cos * z;
        return setX(newX).setZ(newZ);

    }

    public Vector rotateAroundZ(double angle) {

        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        double newX = cos * x - sin * y;
        double newY = sin * x + cos * y;
        return setX(newX).setY(newY);

    }

    // Rodrigues' rotation around a unit axis
    public Vector rotateAroundNonUnitAxis(Vector axis, double angle) {

        Vector k = axis.clone().normalize();
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        Vector kv = k.clone().crossProduct(this);
        double kd = k.dot(this);
        x = x * cos + kv.x * sin + k.x * kd * (1 - cos);
        y = y * cos + kv.y * sin + k.y * kd * (1 - cos);
        z = z * cos + kv.z * sin + k.z * kd * (1 - cos);
        return this;

    }

    public Vector rotateAroundAxis(Vector axis, double angle) {
        return rotateAroundNonUnitAxis(axis, angle);
    }

    public Location toLocation(World world) {
        return new Location(world, x, y, z);
    }

    public Location toLocation(World world, float yaw, float pitch) {
        return new Location(world, x, y, z, yaw, pitch);
    }

    @Override
    public Vector clone() {

        try {
            return (Vector) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }

    }

    @Override
    public boolean equals(Object object) {
        return object instanceof Vector other && Math.abs(x - other.x) < 1e-6 && Math.abs(y - other.y) < 1e-6 && Math.abs(z - other.z) < 1e-6;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, z);
    }

    @Override
    public String toString() {
        return x + "," + y + "," + z;
    }
}
