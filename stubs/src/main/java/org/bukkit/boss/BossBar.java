// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
// A player sees the bar when added and each time its title or progress changes: "bossbar <title> <progress>".
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.bukkit.entity.Player;

public class BossBar {

    private final Set<Player> players = new LinkedHashSet<>();
    private String title;
    private BarColor color;
    private BarStyle style;
    private double progress = 1.0;

    public BossBar(String title, BarColor color, BarStyle style) {
        this.title = title;
        this.color = color;
        this.style = style;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {

        boolean changed = !title.equals(this.title);
        this.title = title;
        if (changed)
            players.forEach(this::show);

    }

    public BarColor getColor() {
        return color;
    }

    /**
     * Color and style changes reach no viewer in this stub, unlike Bukkit, where the server sends
     * the update to each player on the bar.
     */
    public void setColor(BarColor color) {
        this.color = color;
    }

    public BarStyle getStyle() {
        return style;
    }

    public void setStyle(BarStyle style) {
        this.style = style;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {

        if (progress < 0.0 || progress > 1.0)
            throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + progress + ")");
        boolean changed = progress != this.progress;
        this.progress = progress;
        if (changed)
            players.forEach(this::show);

    }

    public void addPlayer(Player player) {

        if (players.add(player))
            show(player);

    }

    public void removePlayer(Player player) {
        players.remove(player);
    }

    public void removeAll() {
        players.clear();
    }

    public List<Player> getPlayers() {
        return new ArrayList<>(players);
    }

    private void show(Player player) {
        player.receive("bossbar " + title + " " + String.format(Locale.ROOT, "%.2f", progress));
    }
}
