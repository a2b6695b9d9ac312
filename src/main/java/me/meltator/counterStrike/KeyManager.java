/*
 * Builds the plugin-namespaced keys used elsewhere to tag items, entities and players, with one
 * static factory per key. Each call creates a new NamespacedKey from the plugin instance, and
 * nothing is cached between calls. Keys with the same text still compare equal, because
 * NamespacedKey equality goes by namespace and key.
 */
package me.meltator.counterStrike;

import org.bukkit.NamespacedKey;
import org.jetbrains.annotations.NotNull;

public class KeyManager {

    /**
     * Each factory calls CounterStrike.getPlugin(), which is null before onEnable and reset to
     * null in onDisable, so these keys can only be built while the plugin is enabled.
     */
    @NotNull
    public static NamespacedKey item(){

        return new NamespacedKey(CounterStrike.getPlugin(), "item");

    }

    @NotNull
    public static NamespacedKey cooldown(){

        return new NamespacedKey(CounterStrike.getPlugin(), "cooldown");

    }

    @NotNull
    public static NamespacedKey progress(){

        return new NamespacedKey(CounterStrike.getPlugin(), "progress");

    }

    @NotNull
    public static NamespacedKey bulletCooldown(){

        // Key texts stay lowercase with underscores, which fits the character set NamespacedKey
        // accepts; uppercase or spaces would be rejected.
        return new NamespacedKey(CounterStrike.getPlugin(), "bullet_cooldown");

    }

    @NotNull
    public static NamespacedKey remainingBullets(){

        return new NamespacedKey(CounterStrike.getPlugin(), "remaining_bullets");

    }

    @NotNull
    public static NamespacedKey spareBullets(){

        return new NamespacedKey(CounterStrike.getPlugin(), "spare_bullets");

    }

    @NotNull
    public static NamespacedKey gearDurability(){

        return new NamespacedKey(CounterStrike.getPlugin(), "gear_durability");

    }

    @NotNull
    public static NamespacedKey playerIsInGame(){

        return new NamespacedKey(CounterStrike.getPlugin(), "player_is_in_game");

    }

    /**
     * The key text here is "headshot", not the method name. Changing any key string makes a
     * different key, so anything tagged under the old text would no longer match.
     */
    @NotNull
    public static NamespacedKey damageHeadshot(){

        return new NamespacedKey(CounterStrike.getPlugin(), "headshot");

    }

    @NotNull
    public static NamespacedKey damageC4Explode(){

        return new NamespacedKey(CounterStrike.getPlugin(), "c4_explode");

    }

    @NotNull
    public static NamespacedKey allowFire(){

        return new NamespacedKey(CounterStrike.getPlugin(), "allow_fire");

    }

    /**
     * This key's text is "frozen", which also differs from the method name.
     */
    @NotNull
    public static NamespacedKey allowFireFrozen(){

        return new NamespacedKey(CounterStrike.getPlugin(), "frozen");

    }

    @NotNull
    public static NamespacedKey plantingBomb(){

        return new NamespacedKey(CounterStrike.getPlugin(), "planting_bomb");

    }

    @NotNull
    public static NamespacedKey deafen(){

        return new NamespacedKey(CounterStrike.getPlugin(), "deafen");

    }

    @NotNull
    public static NamespacedKey grenadeDamage(){

        return new NamespacedKey(CounterStrike.getPlugin(), "grenade_damage");

    }

    @NotNull
    public static NamespacedKey grenade(){

        return new NamespacedKey(CounterStrike.getPlugin(), "grenade");

    }

    @NotNull
    public static NamespacedKey throwTime(){

        return new NamespacedKey(CounterStrike.getPlugin(), "throw_time");

    }

    @NotNull
    public static NamespacedKey thrower(){

        return new NamespacedKey(CounterStrike.getPlugin(), "thrower");

    }

    @NotNull
    public static NamespacedKey textDisplayPlayer(){

        return new NamespacedKey(CounterStrike.getPlugin(), "text_display_player");

    }

}
