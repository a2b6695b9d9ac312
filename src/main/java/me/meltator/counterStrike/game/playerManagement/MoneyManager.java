package me.meltator.counterStrike.game.playerManagement;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.meltator.counterStrike.game.GameTeam;
import me.meltator.counterStrike.utility.message.MessageSender;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Manages player currency/money in the game
 */
public class MoneyManager {
    /**
     * Upper bound used by setMoney. Every set, add and remove is clamped into 0 to 16,000.
     */
    private final static int MAX_MONEY = 16_000;

    private final PlayerManager playerManager;
    private final Map<UUID, Integer> playerMoney = new HashMap<>();

    public MoneyManager(PlayerManager playerManager) {
        this.playerManager = playerManager;
    }

    /**
     * Removes a player from the money system
     * 
     * @param player The player to remove
     */
    public void removePlayer(@NotNull Player player) {
        // The action bar format is cleared before the balance entry is dropped.
        MessageSender.removeActionbarFormat(player);
        playerMoney.remove(player.getUniqueId());
    }

    /**
     * Gets a player's current money
     * 
     * @param player The player to check
     * @return The player's current money
     */
    public int getMoney(@NotNull Player player) {
        // A player who was never given money reads as 0.
        return playerMoney.getOrDefault(player.getUniqueId(), 0);
    }

    /**
     * Sets a player's money
     * 
     * @param player The player whose money to set
     * @param amount The amount to set
     */
    public void setMoney(@NotNull Player player, int amount) {
        // Clamp into 0..MAX_MONEY. For example, 15,500 + 1,000 stores 16,000 and 300 - 500 stores
        // 0.
        int finalAmount = Math.max(Math.min(amount, MAX_MONEY), 0);
        playerMoney.put(player.getUniqueId(), finalAmount);
        // The action bar is refreshed on every change so the shown balance matches the stored one.
        MessageSender.setActionbarFormat(player, "game-actionbar",
                Map.of("%money%", String.valueOf(finalAmount)));
    }

    /**
     * Deducts money from a player if they have enough
     * 
     * @param player The player to deduct from
     * @param amount The amount to deduct
     * @return true if the player had enough money and was charged
     */
    public boolean deductMoney(@NotNull Player player, int amount) {
        int balance = getMoney(player);
        // An exact balance is enough. Charging 500 to a player holding 500 leaves 0.
        if (balance >= amount) {
            removeMoney(player, amount);
            return true;
        }
        return false;
    }

    /**
     * Removes money from a player
     * 
     * @param player The player to remove money from
     * @param amount The amount to remove
     */
    public void removeMoney(@NotNull Player player, int amount) {
        // There is no balance check here, and an overdraw just clamps to 0. Use deductMoney when a
        // purchase must be refused.
        int knownMoney = getMoney(player);
        setMoney(player, knownMoney - amount);
    }

    /**
     * Adds money to a player
     * 
     * @param player The player to give money to
     * @param amount The amount to add
     */
    public void addMoney(@NotNull Player player, int amount) {
        int knownMoney = getMoney(player);
        setMoney(player, knownMoney + amount);
    }

    /**
     * Sets money for all players
     * 
     * @param amount The amount to set
     */
    public void setAllMoney(int amount) {
        for (Player player : playerManager.getPlayers())
            setMoney(player, amount);
    }

    /**
     * Adds money to all players on a team
     * 
     * @param team The team to receive money
     * @param amount The amount to add
     * @param exclude A player who receives nothing, or null to pay everyone
     */
    public void addMoneyToTeam(GameTeam team, int amount, @Nullable Player exclude) {
        // Players are matched by UUID, so the excluded player is skipped even when seen through a
        // different Player object.
        UUID excludeUUID = exclude != null ? exclude.getUniqueId() : null;

        for (Player player : playerManager.getTeamPlayers(team)) {
            if (excludeUUID != null && player.getUniqueId().equals(excludeUUID)) {
                continue;
            }
            addMoney(player, amount);
        }
    }

    /**
     * Cleans up money data when the game ends
     */
    public void gameEnd() {
        // This only reaches players playerManager still lists, so it has to run before those
        // players leave its team sets.
        for (Player player : playerManager.getPlayers())
            removePlayer(player);
    }
}
