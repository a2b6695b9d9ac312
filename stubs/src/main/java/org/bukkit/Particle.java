// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
package org.bukkit;

import java.util.Locale;

public enum Particle implements Keyed {
    BUBBLE_POP,
    CAMPFIRE_COSY_SMOKE,
    CLOUD,
    CRIT,
    DUST,
    ELECTRIC_SPARK,
    END_ROD,
    EXPLOSION_EMITTER,
    FLAME,
    GUST,
    LARGE_SMOKE,
    MYCELIUM,
    SMOKE,
    WHITE_SMOKE;

    @Override
    public NamespacedKey getKey() {
        return NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));
    }

    // The data of DUST
    public static class DustOptions {

        private final Color color;
        private final float size;

        /**
         * Bukkit rejects a null color here, but this stub stores it unchecked.
         */
        public DustOptions(Color color, float size) {
            this.color = color;
            this.size = size;
        }

        public Color getColor() {
            return color;
        }

        public float getSize() {
            return size;
        }
    }
}
