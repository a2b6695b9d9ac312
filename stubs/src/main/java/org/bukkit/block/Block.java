// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
// A block is a place in its world; its type lives in the world's grid.
package org.bukkit.block;

import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.util.BoundingBox;

public class Block {

    private final World world;
    private final int x;
    private final int y;
    private final int z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Material getType() {
        return world.getType(x, y, z);
    }

    public void setType(Material type) {
        world.setType(x, y, z, type);
    }

    public Block getRelative(int modX, int modY, int modZ) {
        return world.getBlockAt(x + modX, y + modY, z + modZ);
    }

    public Block getRelative(BlockFace face) {
        return getRelative(face.getModX(), face.getModY(), face.getModZ());
    }

    public Block getRelative(BlockFace face, int distance) {
        return getRelative(face.getModX() * distance, face.getModY() * distance, face.getModZ() * distance);
    }

    public boolean isEmpty() {
        return getType().isAir();
    }

    public boolean isPassable() {
        return !getType().isSolid();
    }

    public boolean isSolid() {
        return getType().isSolid();
    }

    // A full cube for solid blocks, none for the others
    public BoundingBox getBoundingBox() {
        // Bukkit uses the block's real collision shape, so a slab gives half a cube, and a
        // shapeless block gives an empty box at the world origin; here a shapeless block gets an
        // empty box at its own corner.
        return isSolid() ? new BoundingBox(x, y, z, x + 1, y + 1, z + 1) : new BoundingBox(x, y, z, x, y, z);
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof Block other && other.world == world && other.x == x && other.y == y && other.z == z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(world, x, y, z);
    }

    @Override
    public String toString() {
        return "Block{" + x + "," + y + "," + z + "," + getType() + "}";
    }
}
