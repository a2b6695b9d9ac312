/*
 * Plays a configured list of sounds at a living entity, firing zero-delay sounds at once and
 * scheduling the rest as Bukkit tasks. The pair overload picks the resource-pack or plain list
 * from the main config and delegates to the list overload.
 */
package me.meltator.counterStrike.utility.effect;

import java.util.ArrayList;
import java.util.List;

import me.meltator.counterStrike.CounterStrike;
import me.meltator.counterStrike.builder.item.common.BuilderSound;
import me.meltator.counterStrike.builder.item.common.BuilderSoundList;
import me.meltator.counterStrike.builder.item.common.BuilderSoundListPair;
import me.meltator.counterStrike.config.MainConfig;
import me.meltator.counterStrike.utility.MathUtil;

import org.bukkit.entity.LivingEntity;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public class SoundPlayer {

    private SoundPlayer() {

    }

    /**
     * Returns tasks only for delayed sounds, and cancelling them stops sounds that have not played
     * yet; a null list yields an empty list.
     */
    @NotNull
    @Unmodifiable
    public static List<BukkitTask> play(@Nullable BuilderSoundList soundList, @NotNull LivingEntity entity) {
        if (soundList == null) {
            return List.of();
        }
        List<BukkitTask> tasks = new ArrayList<>();

        for (BuilderSound sound : soundList.sounds) {
            if (sound.delayMillis == 0L) {
                sound.play(entity);
                continue;
            }
            // Milliseconds become ticks at 20 per second and truncate, e.g. 500 ms gives 10 ticks
            // and 30 ms gives 0, before passing through MathUtil.getActualTickTime.
            tasks.add(new BukkitRunnable() {
                @Override
                public void run() {
                    sound.play(entity);
                }
            }.runTaskLater(CounterStrike.getPlugin(), MathUtil.getActualTickTime((long) ((sound.delayMillis / 1000.0) * 20.0))));
        }

        return tasks;
    }

    @NotNull
    @Unmodifiable
    public static List<BukkitTask> play(@Nullable BuilderSoundListPair soundList, @NotNull LivingEntity entity) {
        if (soundList == null) {
            return List.of();
        }

        if (MainConfig.getConfig().resourcePack) {
            return play(soundList.soundsWithResourcePack, entity);
        }

        return play(soundList.soundsWithoutResourcePack, entity);
    }

}
