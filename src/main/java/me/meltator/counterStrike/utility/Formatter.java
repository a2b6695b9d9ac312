/*
 * Static text helpers: zero padding, clock-style durations, rounded decimals, percentages, grouped
 * thousands, chat-colored sign prefixes and tick counts shown as seconds. formatTime builds on
 * padWithZeros, and the rest stand alone.
 */
package me.meltator.counterStrike.utility;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.bukkit.ChatColor;
import org.jetbrains.annotations.NotNull;

public class Formatter {
    private Formatter() {

    }

    @NotNull
    public static String padWithZeros(int number, int targetLength) {
        StringBuilder result = new StringBuilder(String.valueOf(number));

        // Add zeros to the front until the result is as long as the targetLength
        while (result.length() < targetLength) {
            result.insert(0, "0");
        }

        return result.toString();
    }

    @NotNull
    public static String formatTime(int timeSeconds) {
        int minutes = timeSeconds / 60;
        int seconds = timeSeconds % 60;

        int hours = minutes / 60;
        minutes = minutes % 60;

        String result = "";
        if (hours > 0) {
            result = result + padWithZeros(hours, 2) + ":";
        }

        result += padWithZeros(minutes, 2) + ":" + padWithZeros(seconds, 2);
        return result;
    }

    public static String formatDouble(double number, int decimalPlaces) {
        // Zero places rounds half up to a whole number; otherwise the pattern is "0." plus one
        // zero per place, so (3.14159, 2) gives "3.14".
        if (decimalPlaces == 0) {
            return String.valueOf(Math.round(number));
        }

        DecimalFormat df = new DecimalFormat("0." + "0".repeat(Math.max(0, decimalPlaces)));
        return df.format(number);
    }

    public static String formatPercentage(double number) {
        return NumberFormat.getPercentInstance().format(number);
    }

    @NotNull
    public static String formatCommas(double number) {
        // Rounds to a whole number first, so 1234567.6 becomes "1,234,568".
        DecimalFormat decimalFormat = new DecimalFormat("#,###");
        return decimalFormat.format(Math.round(number));
    }

    /**
     * Positive values get "+" and negative "-", while zero gets no sign; green, red and blue apply
     * when ignoreCooldown is true, and gray for all three otherwise.
     */
    @NotNull
    public static String getColorAndFlag(double x, boolean ignoreCooldown) {
        //get color and corresponding flag
        if (ignoreCooldown) {
            if (x > 0.0) {
                return ChatColor.GREEN + "+";
            } else if (x < 0.0) {
                return ChatColor.RED + "-";
            } else {
                return ChatColor.BLUE.toString();
            }
        } else {
            if (x > 0.0) {
                return ChatColor.GRAY + "+";
            } else if (x < 0.0) {
                return ChatColor.GRAY + "-";
            } else {
                return ChatColor.GRAY.toString();
            }
        }
    }

    @NotNull
    public static String getColorAndFlag(double x) {
        return getColorAndFlag(x, true);
    }

    /**
     * Treats 20 ticks as one second, and the part after the colon counts hundredths in steps of 5,
     * so 45 ticks gives "02:25".
     */
    @NotNull
    public static String getTimeStringByTick(long tick) {
        return String.format("%02d", tick / 20) + ":" + String.format("%02d", (tick % 20) * 5);
    }
}
