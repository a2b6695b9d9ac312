/*
 * A music kit is anything that can return its BuilderMusicKit.
 */
package me.meltator.counterStrike.core;

import me.meltator.counterStrike.builder.BuilderMusicKit;

public interface MusicKit {

    BuilderMusicKit builder();

}
