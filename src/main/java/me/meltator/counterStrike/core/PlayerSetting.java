/*
 * A player setting is anything that can return its BuilderPlayerSetting.
 */
package me.meltator.counterStrike.core;

import me.meltator.counterStrike.builder.BuilderPlayerSetting;

public interface PlayerSetting {

    BuilderPlayerSetting builder();

}
