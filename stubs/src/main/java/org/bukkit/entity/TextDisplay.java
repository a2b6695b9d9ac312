// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
package org.bukkit.entity;

import org.bukkit.Color;
import org.bukkit.Location;

public class TextDisplay extends Display {

    /**
     * Starts as null here, where Bukkit's getText gives an empty string for a new display.
     */
    private String text;
    /**
     * Starts as null here, where Bukkit reports vanilla's default translucent background for a new
     * display.
     */
    private Color backgroundColor;
    private int lineWidth = 200;
    private byte textOpacity = -1;
    private boolean shadowed;
    private boolean seeThrough;
    private boolean defaultBackground;
    private TextAlignment alignment = TextAlignment.CENTER;

    public TextDisplay(Location location) {
        super(location);
    }

    @Override
    public EntityType getType() {
        return EntityType.TEXT_DISPLAY;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Color color) {
        this.backgroundColor = color;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(int width) {
        this.lineWidth = width;
    }

    public byte getTextOpacity() {
        return textOpacity;
    }

    public void setTextOpacity(byte opacity) {
        this.textOpacity = opacity;
    }

    public boolean isShadowed() {
        return shadowed;
    }

    public void setShadowed(boolean shadow) {
        this.shadowed = shadow;
    }

    public boolean isSeeThrough() {
        return seeThrough;
    }

    public void setSeeThrough(boolean seeThrough) {
        this.seeThrough = seeThrough;
    }

    public boolean isDefaultBackground() {
        return defaultBackground;
    }

    public void setDefaultBackground(boolean defaultBackground) {
        this.defaultBackground = defaultBackground;
    }

    public TextAlignment getAlignment() {
        return alignment;
    }

    public void setAlignment(TextAlignment alignment) {
        this.alignment = alignment;
    }

    public enum TextAlignment {
        CENTER,
        LEFT,
        RIGHT
    }
}
