// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
package org.bukkit;

/**
 * Only eight named colors exist here, while Bukkit defines more, such as AQUA, NAVY and PURPLE,
 * and also has setRed, setGreen, setBlue and mixColors.
 */
public final class Color {

    public static final Color WHITE = fromRGB(0xFFFFFF);
    public static final Color BLACK = fromRGB(0x000000);
    public static final Color RED = fromRGB(0xFF0000);
    public static final Color GREEN = fromRGB(0x008000);
    public static final Color BLUE = fromRGB(0x0000FF);
    public static final Color YELLOW = fromRGB(0xFFFF00);
    public static final Color ORANGE = fromRGB(0xFFA500);
    public static final Color GRAY = fromRGB(0x808080);

    private final int alpha;
    private final int red;
    private final int green;
    private final int blue;

    private Color(int alpha, int red, int green, int blue) {

        if ((alpha | red | green | blue) > 255 || Math.min(Math.min(alpha, red), Math.min(green, blue)) < 0)
            throw new IllegalArgumentException("Color components must be 0-255");
        this.alpha = alpha;
        this.red = red;
        this.green = green;
        this.blue = blue;

    }

    public static Color fromARGB(int alpha, int red, int green, int blue) {
        return new Color(alpha, red, green, blue);
    }

    public static Color fromARGB(int argb) {
        return new Color(argb >>> 24, argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF);
    }

    public static Color fromRGB(int red, int green, int blue) {
        return new Color(255, red, green, blue);
    }

    public static Color fromRGB(int rgb) {
        return new Color(255, rgb >> 16 & 0xFF, rgb >> 8 & 0xFF, rgb & 0xFF);
    }

    public int getAlpha() {
        return alpha;
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }

    public int asRGB() {
        return red << 16 | green << 8 | blue;
    }

    public int asARGB() {
        return alpha << 24 | asRGB();
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof Color other && other.asARGB() == asARGB();
    }

    @Override
    public int hashCode() {
        return asARGB();
    }

    @Override
    public String toString() {
        return String.format("Color[argb=%08X]", asARGB());
    }
}
