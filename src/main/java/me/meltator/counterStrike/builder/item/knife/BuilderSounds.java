/*
 * Collects six required knife sound sets, each read from its own subsection by a fresh
 * BuilderSoundListPair. The subsections are read in a fixed order, slash_first_primary,
 * slash_primary, slash_secondary, hit_block, hit_entity, hit_entity_stab, and configuration
 * returns null at the first one that is missing or that the nested builder rejects. Only when all
 * six parse does it return this; sets filled before a failure remain on the instance but the
 * caller never gets it.
 */
package me.meltator.counterStrike.builder.item.knife;

import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.builder.item.common.BuilderSoundListPair;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each field is filled from the snake_case key of the same name, e.g. hitEntityStab from
 * hit_entity_stab.
 */
public class BuilderSounds implements Builder {
    // @formatter:off
    public BuilderSoundListPair slashFirstPrimary;
    // @formatter:on

    // @formatter:off
    public BuilderSoundListPair slashPrimary;
    // @formatter:on

    // @formatter:off
    public BuilderSoundListPair slashSecondary;
    // @formatter:on

    // @formatter:off
    public BuilderSoundListPair hitBlock;
    // @formatter:on

    // @formatter:off
    public BuilderSoundListPair hitEntity;
    // @formatter:on

    // @formatter:off
    public BuilderSoundListPair hitEntityStab;
    // @formatter:on

    @Override
    public @Nullable BuilderSounds configuration(@NotNull ConfigurationSection config) {
        // @formatter:off
        ConfigurationSection slashFirstPrimaryConfig = config.getConfigurationSection("slash_first_primary");
        // getConfigurationSection yields null both when the key is absent and when it holds a
        // plain value rather than a section, so either case fails here.
        if (slashFirstPrimaryConfig == null) {
            return null;
        }
        // Each key gets its own new BuilderSoundListPair, and a null result from it rejects the
        // whole set just as a missing section does.
        this.slashFirstPrimary = new BuilderSoundListPair().configuration(slashFirstPrimaryConfig);
        if (this.slashFirstPrimary == null) {
            return null;
        }
        // @formatter:on

        // @formatter:off
        ConfigurationSection slashPrimaryConfig = config.getConfigurationSection("slash_primary");
        if (slashPrimaryConfig == null) {
            return null;
        }
        this.slashPrimary = new BuilderSoundListPair().configuration(slashPrimaryConfig);
        if (this.slashPrimary == null) {
            return null;
        }
        // @formatter:on

        // @formatter:off
        ConfigurationSection slashSecondaryConfig = config.getConfigurationSection("slash_secondary");
        if (slashSecondaryConfig == null) {
            return null;
        }
        this.slashSecondary = new BuilderSoundListPair().configuration(slashSecondaryConfig);
        if (this.slashSecondary == null) {
            return null;
        }
        // @formatter:on

        // @formatter:off
        ConfigurationSection hitBlockConfig = config.getConfigurationSection("hit_block");
        if (hitBlockConfig == null) {
            return null;
        }
        this.hitBlock = new BuilderSoundListPair().configuration(hitBlockConfig);
        if (this.hitBlock == null) {
            return null;
        }
        // @formatter:on

        // @formatter:off
        ConfigurationSection hitEntityConfig = config.getConfigurationSection("hit_entity");
        if (hitEntityConfig == null) {
            return null;
        }
        this.hitEntity = new BuilderSoundListPair().configuration(hitEntityConfig);
        if (this.hitEntity == null) {
            return null;
        }
        // @formatter:on

        // @formatter:off
        ConfigurationSection hitEntityStabConfig = config.getConfigurationSection("hit_entity_stab");
        if (hitEntityStabConfig == null) {
            return null;
        }
        // This is the last required set; reaching the return below means every sound field is
        // non-null.
        this.hitEntityStab = new BuilderSoundListPair().configuration(hitEntityStabConfig);
        if (this.hitEntityStab == null) {
            return null;
        }
        // @formatter:on

        return this;
    }
}
