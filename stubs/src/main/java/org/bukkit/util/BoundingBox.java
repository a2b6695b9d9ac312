// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
package org.bukkit.util;

import org.bukkit.block.BlockFace;

public class BoundingBox implements Cloneable {

    private double minX;
    private double minY;
    private double minZ;
    private double maxX;
    private double maxY;
    private double maxZ;

    public BoundingBox(double x1, double y1, double z1, double x2, double y2, double z2) {
        minX = Math.min(x1, x2);
        minY = Math.min(y1, y2);
        minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2);
        maxY = Math.max(y1, y2);
        maxZ = Math.max(z1, z2);
    }

    public static BoundingBox of(Vector corner1, Vector corner2) {
        return new BoundingBox(corner1.getX(), corner1.getY(), corner1.getZ(), corner2.getX(), corner2.getY(), corner2.getZ());
    }

    public static BoundingBox of(Vector center, double x, double y, double z) {
        return new BoundingBox(center.getX() - x, center.getY() - y, center.getZ() - z, center.getX() + x, center.getY() + y, center.getZ() + z);
    }

    public double getMinX() {
        return minX;
    }

    public double getMinY() {
        return minY;
    }

    public double getMinZ() {
        return minZ;
    }

    public double getMaxX() {
        return maxX;
    }

    public double getMaxY() {
        return maxY;
    }

    public double getMaxZ() {
        return maxZ;
    }

    public Vector getMin() {
        return new Vector(minX, minY, minZ);
    }

    public Vector getMax() {
        return new Vector(maxX, maxY, maxZ);
    }

    public Vector getCenter() {
        return new Vector((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2);
    }

    public double getWidthX() {
        return maxX - minX;
    }

    public double getHeight() {
        return maxY - minY;
    }

    public double getWidthZ() {
        return maxZ - minZ;
    }

    public BoundingBox expand(double x, double y, double z) {

        // Negative values shrink the box with no limit here, so min can pass max, while Bukkit
        // stops the shrinking so that min and max meet at most.
        minX -= x;
        minY -= y;
        minZ -= z;
        maxX += x;
        maxY += y;
        maxZ += z;
        return this;

    }

    public BoundingBox expand(double expansion) {
        return expand(expansion, expansion, expansion);
    }

    public BoundingBox shift(double x, double y, double z) {

        minX += x;
        minY += y;
        minZ += z;
        maxX += x;
        maxY += y;
        maxZ += z;
        return this;

    }

    public boolean overlaps(BoundingBox other) {
        return minX < other.maxX && maxX > other.minX && minY < other.maxY && maxY > other.minY && minZ < other.maxZ && maxZ > other.minZ;
    }

    public boolean contains(double x, double y, double z) {
        return x >= minX && x < maxX && y >= minY && y < maxY && z >= minZ && z < maxZ;
    }

    public boolean contains(Vector position) {
        return contains(position.getX(), position.getY(), position.getZ());
    }

    // Slab test as Bukkit does: the nearest face the ray enters (or leaves, when it starts inside)
    public RayTraceResult rayTrace(Vector start, Vector direction, double maxDistance) {

        // A zero direction is not rejected here, while Bukkit throws IllegalArgumentException for
        // it; Bukkit also returns null at once for a negative maxDistance, where this stub applies
        // only the tMin test below.
        Vector dir = direction.clone().normalize();
        double[] origin = {start.getX(), start.getY(), start.getZ()};
        double[] d = {dir.getX(), dir.getY(), dir.getZ()};
        double[] min = {minX, minY, minZ};
        double[] max = {maxX, maxY, maxZ};
        BlockFace[][] faces = {{BlockFace.WEST, BlockFace.EAST}, {BlockFace.DOWN, BlockFace.UP}, {BlockFace.NORTH, BlockFace.SOUTH}};

        double tMin = Double.NEGATIVE_INFINITY;
        double tMax = Double.POSITIVE_INFINITY;
        BlockFace faceMin = null;
        BlockFace faceMax = null;
        for (int axis = 0; axis < 3; axis++) {
            if (d[axis] == 0) {
                if (origin[axis] < min[axis] || origin[axis] > max[axis])
                    return null;
                continue;
            }
            double inv = 1 / d[axis];
            double t1 = ((inv >= 0 ? min[axis] : max[axis]) - origin[axis]) * inv;
            double t2 = ((inv >= 0 ? max[axis] : min[axis]) - origin[axis]) * inv;
            if (t1 > tMin) {
                tMin = t1;
                faceMin = faces[axis][inv >= 0 ? 0 : 1];
            }
            if (t2 < tMax) {
                tMax = t2;
                faceMax = faces[axis][inv >= 0 ? 1 : 0];
            }
        }

        // Missed, behind the start or too far
        if (tMin > tMax || tMax < 0 || tMin > maxDistance)
            return null;
        double t = tMin < 0 ? tMax : tMin;
        BlockFace face = tMin < 0 ? faceMax : faceMin;
        return new RayTraceResult(dir.multiply(t).add(start), face);

    }

    @Override
    public BoundingBox clone() {

        try {
            return (BoundingBox) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }

    }

    @Override
    public String toString() {
        return "BoundingBox[" + minX + "," + minY + "," + minZ + " -> " + maxX + "," + maxY + "," + maxZ + "]";
    }
}
