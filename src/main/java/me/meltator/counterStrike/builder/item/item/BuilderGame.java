/*
 * Reads optional team, shop and reward settings for an item from a configuration section. Every
 * key is optional and configuration always returns this, so a section with none of them still
 * yields a builder with team null, both flags false and both amounts 0.
 */
package me.meltator.counterStrike.builder.item.item;

import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.builder.BuilderHelper;
import me.meltator.counterStrike.game.GameTeam;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderGame implements Builder {
    public @Nullable GameTeam team;
    public boolean hiddenInShop;
    public boolean startPistol;
    public int price;
    public int killReward;

    @Override
    public @Nullable BuilderGame configuration(@NotNull ConfigurationSection config) {
        // @formatter:off
        String teamName = config.getString("team");
        // team stays null when the key is absent; otherwise whatever GameTeam.getGameTeam returns
        // for the name is stored without a further check.
        if (teamName != null) {
            this.team = GameTeam.getGameTeam(teamName);
        }
        // @formatter:off

        // @formatter:off
        this.hiddenInShop = config.getBoolean("hidden_in_shop", false);
        // @formatter:off

        // @formatter:off
        this.startPistol = config.getBoolean("start_pistol", false);
        // @formatter:on

        // @formatter:off
        Number priceNumber = BuilderHelper.getNumber(config, "price");
        if (priceNumber == null) {
            this.price = 0;
        } else {
            // intValue drops any fraction when the helper hands back a Double, so price: 2700.9 is
            // stored as 2700.
            this.price = priceNumber.intValue();
        }
        // @formatter:on

        // @formatter:off
        Number killRewardNumber = BuilderHelper.getNumber(config, "kill_reward");
        if (killRewardNumber == null) {
            this.killReward = 0;
        } else {
            this.killReward = killRewardNumber.intValue();
        }
        // @formatter:on

        return this;
    }
}
