/*
 * Supplies a cooldown length in milliseconds and whether players are told when it blocks an
 * action.
 */
package me.meltator.counterStrike.core.tags.normal;

//有重新充能手段 - CD 毫秒
public interface HasCooldown {
    long cooldownTimeMillis();

    default boolean sendCooldownMessage(){
        return true;
    }
}
