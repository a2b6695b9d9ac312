/*
 * Builds the grenade sound set from three required subsections, explode, bounce and launch, each
 * parsed by BuilderSoundListPair. Any absent or rejected subsection makes the whole build return
 * null without logging, and the remaining subsections are not read. For example, a config missing
 * bounce never looks at launch.
 */
package me.meltator.counterStrike.builder.item.grenade;

import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.builder.item.common.BuilderSoundListPair;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderSounds implements Builder {

    public BuilderSoundListPair explode;
    public BuilderSoundListPair bounce;
    public BuilderSoundListPair launch;

    @Override
    public @Nullable BuilderSounds configuration(final @NotNull ConfigurationSection config) {
        final @Nullable ConfigurationSection explodeSection = config.getConfigurationSection("explode");
        if (explodeSection == null) return null;
        this.explode = new BuilderSoundListPair().configuration(explodeSection);
        if (this.explode == null) return null;
        final @Nullable ConfigurationSection bounceSection = config.getConfigurationSection("bounce");
        if (bounceSection == null) return null;
        this.bounce = new BuilderSoundListPair().configuration(bounceSection);
        if (this.bounce == null) return null;
        final @Nullable ConfigurationSection launchSection = config.getConfigurationSection("launch");
        if (launchSection == null) return null;
        this.launch = new BuilderSoundListPair().configuration(launchSection);
        if (this.launch == null) return null;
        return this;
    }
}
