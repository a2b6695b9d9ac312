/*
 * Builds the message for a throw from a required voice subsection, parsed by BuilderVoice, and a
 * required message string. If either part is missing, the result is null and nothing is logged.
 */
package me.meltator.counterStrike.builder.item.grenade;

import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.builder.item.grenade.throwMessage.BuilderVoice;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderThrowMessage implements Builder {

    public BuilderVoice voice;
    public String message;

    @Override
    public @Nullable BuilderThrowMessage configuration(final @NotNull ConfigurationSection config) {
        final @Nullable ConfigurationSection voiceSection = config.getConfigurationSection("voice");
        if (voiceSection == null) return null;
        this.voice = new BuilderVoice().configuration(voiceSection);
        if (this.voice == null) return null;
        // getString returns null when the key is absent. Voice is checked first, so a config
        // missing both never reaches this read.
        this.message = config.getString("message");
        if (this.message == null) return null;
        return this;
    }
}
