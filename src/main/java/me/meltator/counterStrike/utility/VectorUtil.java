package me.meltator.counterStrike.utility;

import java.util.Random;

import org.bukkit.util.Vector;
import org.jetbrains.annotations.NotNull;

public class VectorUtil {
    private VectorUtil() {

    }

    @NotNull
    public static Vector randomUnitVector(@NotNull Random random) {
        // Generate random components
        double x = random.nextDouble() * 2 - 1; // -1 to 1
        double y = random.nextDouble() * 2 - 1; // -1 to 1
        double z = random.nextDouble() * 2 - 1; // -1 to 1

        // Normalize the components to make it a unit vector
        return new Vector(x, y, z).normalize();
    }

    @NotNull
    public static Vector rotateVector(@NotNull Vector vector, @NotNull Vector axis, double angle) {
        // Normalize the axis vector
        Vector normalizedAxis = axis.normalize();

        // Components of the axis vector
        double nx = normalizedAxis.getX();
        double ny = normalizedAxis.getY();
        double nz = normalizedAxis.getZ();

        // Calculate quaternion components
        double radians = Math.toRadians(angle);
        double sinHalfAngle = Math.sin(radians / 2);
        double cosHalfAngle = Math.cos(radians / 2);

        double qx = nx * sinHalfAngle;
        double qy = ny * sinHalfAngle;
        double qz = nz * sinHalfAngle;
        double qw = cosHalfAngle;

        // Components of the vector to be rotated
        double vx = vector.getX();
        double vy = vector.getY();
        double vz = vector.getZ();

        // Rotate vector using quaternion
        double ix = qw * vx + qy * vz - qz * vy;
        double iy = qw * vy + qz * vx - qx * vz;
        double iz = qw * vz + qx * vy - qy * vx;
        double iw = -qx * vx - qy * vy - qz * vz;

        double rx = ix * qw + iw * -qx + iy * -qz - iz * -qy;
        double ry = iy * qw + iw * -qy + iz * -qx - ix * -qz;
        double rz = iz * qw + iw * -qz + ix * -qy - iy * -qx;

        return new Vector(rx, ry, rz);
    }

    @NotNull
    public static Vector calculateRightAxis(@NotNull Vector direction) {
        // Reference vector for cross product (assuming positive Y)
        Vector reference = new Vector(0, 1, 0);

        // Calculate the cross product to get the right axis
        double x = direction.getY() * reference.getZ() - direction.getZ() * reference.getY();
        double y = direction.getZ() * reference.getX() - direction.getX() * reference.getZ();
        double z = direction.getX() * reference.getY() - direction.getY() * reference.getX();

        return new Vector(x, y, z).normalize();
    }

    @NotNull
    public static Vector calculateUpAxis(@NotNull Vector direction, @NotNull Vector right) {
        // Cross product of the right and direction vector to get the up axis
        double x = right.getY() * direction.getZ() - right.getZ() * direction.getY();
        double y = right.getZ() * direction.getX() - right.getX() * direction.getZ();
        double z = right.getX() * direction.getY() - right.getY() * direction.getX();

        return new Vector(x, y, z).normalize();
    }

}
