package me.meltator.counterStrike.utility;

public class MathUtil {
    private MathUtil() {

    }

    public static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Converts a time in ticks of a 20 TPS server into ticks at the server's current tick rate.
     *
     * @param ticks time in 20 TPS ticks
     * @return the same time in actual ticks
     */
    public static long getActualTickTime(long ticks) {
        return Math.round(ticks * ServerUtil.getTickRate() / 20.0);
    }

}
