// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
// Display entities: no box, no gravity; they keep what they are told to show.
package org.bukkit.entity;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.util.Transformation;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Stores a display entity's look in plain fields and starts it without gravity; getTransformation
 * hands out a copy.
 */
public abstract class Display extends Entity {

    private Transformation transformation = new Transformation(new Vector3f(), new Quaternionf(), new Vector3f(1, 1, 1), new Quaternionf());
    private Brightness brightness;
    private Billboard billboard = Billboard.FIXED;
    private Color glowColorOverride;
    private int teleportDuration;
    private int interpolationDuration;
    private int interpolationDelay;
    private float viewRange = 1;
    private float displayWidth;
    private float displayHeight;

    protected Display(Location location) {

        super(location);
        setGravity(false);

    }

    // A copy, as Bukkit hands out
    public Transformation getTransformation() {

        return new Transformation(new Vector3f(transformation.getTranslation()), new Quaternionf(transformation.getLeftRotation()),
                new Vector3f(transformation.getScale()), new Quaternionf(transformation.getRightRotation()));

    }

    public void setTransformation(Transformation transformation) {
        // The object is kept as given, so changing it after this call changes the display, which
        // Bukkit's copy into the entity does not.
        this.transformation = transformation;
    }

    // Split into translation, rotation and scale (no shear)
    public void setTransformationMatrix(Matrix4f matrix) {

        // Bukkit decomposes the matrix into left rotation, scale and right rotation and so keeps
        // shear; here the right rotation is always identity.
        transformation = new Transformation(matrix.getTranslation(new Vector3f()), matrix.getNormalizedRotation(new Quaternionf()),
                matrix.getScale(new Vector3f()), new Quaternionf());

    }

    public Brightness getBrightness() {
        return brightness;
    }

    public void setBrightness(Brightness brightness) {
        this.brightness = brightness;
    }

    public Billboard getBillboard() {
        return billboard;
    }

    public void setBillboard(Billboard billboard) {
        this.billboard = billboard;
    }

    public Color getGlowColorOverride() {
        return glowColorOverride;
    }

    public void setGlowColorOverride(Color color) {
        this.glowColorOverride = color;
    }

    public int getTeleportDuration() {
        return teleportDuration;
    }

    public void setTeleportDuration(int duration) {

        if (duration < 0 || duration > 59)
            throw new IllegalArgumentException("duration must be between 0 and 59");
        this.teleportDuration = duration;

    }

    public int getInterpolationDuration() {
        return interpolationDuration;
    }

    public void setInterpolationDuration(int duration) {
        this.interpolationDuration = duration;
    }

    public int getInterpolationDelay() {
        return interpolationDelay;
    }

    public void setInterpolationDelay(int ticks) {
        this.interpolationDelay = ticks;
    }

    public float getViewRange() {
        return viewRange;
    }

    public void setViewRange(float range) {
        this.viewRange = range;
    }

    public float getDisplayWidth() {
        return displayWidth;
    }

    public void setDisplayWidth(float width) {
        this.displayWidth = width;
    }

    public float getDisplayHeight() {
        return displayHeight;
    }

    public void setDisplayHeight(float height) {
        this.displayHeight = height;
    }

    public enum Billboard {
        FIXED,
        VERTICAL,
        HORIZONTAL,
        CENTER
    }

    public static class Brightness {

        private final int blockLight;
        private final int skyLight;

        public Brightness(int blockLight, int skyLight) {

            if (blockLight < 0 || blockLight > 15 || skyLight < 0 || skyLight > 15)
                throw new IllegalArgumentException("Light levels must be between 0 and 15");
            this.blockLight = blockLight;
            this.skyLight = skyLight;

        }

        public int getBlockLight() {
            return blockLight;
        }

        public int getSkyLight() {
            return skyLight;
        }
    }
}
