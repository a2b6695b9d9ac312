// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
package org.bukkit.util;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Has no equals or hashCode, so unlike in Bukkit, transformations compare by identity.
 */
public class Transformation {

    private final Vector3f translation;
    private final Quaternionf leftRotation;
    private final Vector3f scale;
    private final Quaternionf rightRotation;

    public Transformation(Vector3f translation, Quaternionf leftRotation, Vector3f scale, Quaternionf rightRotation) {
        this.translation = translation;
        this.leftRotation = leftRotation;
        this.scale = scale;
        this.rightRotation = rightRotation;
    }

    public Vector3f getTranslation() {
        return translation;
    }

    public Quaternionf getLeftRotation() {
        return leftRotation;
    }

    public Vector3f getScale() {
        return scale;
    }

    public Quaternionf getRightRotation() {
        return rightRotation;
    }

    @Override
    public String toString() {
        return "Transformation[translation=" + translation + ",leftRotation=" + leftRotation + ",scale=" + scale + ",rightRotation=" + rightRotation + "]";
    }
}
