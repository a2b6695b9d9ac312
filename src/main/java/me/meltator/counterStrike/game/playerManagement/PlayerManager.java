package me.meltator.counterStrike.game.playerManagement;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import me.meltator.counterStrike.config.MainConfig;
import me.meltator.counterStrike.core.CustomSound;
import me.meltator.counterStrike.game.GameTeam;
import me.meltator.counterStrike.game.mapManagement.GameMap;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Manages player teams, spawns, equipment, and related player state
 */
public class PlayerManager {
    private final Scoreboard mainScoreboard;
    private final Map<GameTeam, Team> teams = new HashMap<>();
    private final GameMap gameMap;
    /**
     * Only T and CT get a set. Lookups for these two never return null.
     */
    private final Map<GameTeam, Set<UUID>> players = new HashMap<>(
        Map.of(
            GameTeam.T, new HashSet<>(), 
            GameTeam.CT, new HashSet<>()
        )
    );
    /**
     * The membership record. isInGame, playerJoin and playerLeave test this map, not the team
     * sets.
     */
    private final Map<UUID, GameTeam> playerJoinedTeam = new HashMap<>();
    private final Map<UUID, Equipment> playerEquipment = new HashMap<>();

    /**
     * UUIDs of players who died this round. alive() reads it and resetAllPlayers clears it.
     */
    private final Set<UUID> spectators = new HashSet<>();

    public PlayerManager(GameMap gameMap) {
        this.gameMap = gameMap;
        this.mainScoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
        setupTeams();
    }

    /**
     * Sets up teams with appropriate settings
     */
    private void setupTeams() {
        for (GameTeam gameTeam : GameTeam.values()){
            // The team name is the map name followed by the team name, so each map gets its own
            // scoreboard teams.
            String teamName = gameMap.getName() + gameTeam.name();
            // Unregister existing team if necessary
            Team existingTeam = mainScoreboard.getTeam(teamName);
            // registerNewTeam throws if the name is taken, so a leftover team with the same name
            // is removed first.
            if (existingTeam != null) existingTeam.unregister();

            Team team = mainScoreboard.registerNewTeam(teamName);
            team.setColor(gameTeam.getTeamColor());
            team.setPrefix(gameTeam.getTeamColor() + "[" + gameTeam + "] ");
            team.setDisplayName(gameTeam.toString());
            team.setOption(Team.Option.COLLISION_RULE, Team.OptionStatus.ALWAYS);
            team.setOption(Team.Option.DEATH_MESSAGE_VISIBILITY, Team.OptionStatus.ALWAYS);
            team.setOption(Team.Option.NAME_TAG_VISIBILITY, Team.OptionStatus.FOR_OTHER_TEAMS);

            teams.put(gameTeam, team);
        }
    }

    /**
     * Gets all players in the game
     * 
     * @return Set of all players
     */
    public Set<Player> getPlayers() {
        // A new set is built on each call, so changing it does not change membership.
        Set<Player> result = new HashSet<>();
        for (Set<UUID> set : players.values()) {
            for (UUID uuid : set) {
                // Bukkit.getPlayer returns null for a UUID that is not online, so the result can
                // hold a null entry.
                result.add(Bukkit.getPlayer(uuid));
            }
        }
        return result;
    }

    /**
     * Gets all players on a specific team
     * 
     * @param team The team to get players for
     * @return Set of players on the team
     */
    public Set<Player> getTeamPlayers(@NotNull GameTeam team) {
        Set<Player> result = new HashSet<>();
        for (UUID uuid : players.get(team)) {
            // As in getPlayers, an offline member adds a null entry.
            result.add(Bukkit.getPlayer(uuid));
        }
        return result;
    }

    /**
     * Gets a player's equipment
     * 
     * @param player The player to get equipment for
     * @return The player's equipment, or null if not found
     */
    @Nullable
    public Equipment getPlayerEquipment(@NotNull Player player) {
        return playerEquipment.get(player.getUniqueId());
    }

    /**
     * Gets or creates a player's equipment
     * 
     * @param player The player to get equipment for
     * @return The player's equipment (existing or newly created)
     */
    @NotNull
    public Equipment createPlayerEquipmentIfAbsent(@NotNull Player player) {
        Equipment equipment = playerEquipment.get(player.getUniqueId());
        if (equipment == null) {
            // requireNonNull makes this throw for a player who has no team.
            equipment = new Equipment(this, player, Objects.requireNonNull(getTeam(player)));
            playerEquipment.put(player.getUniqueId(), equipment);
        }
        return equipment;
    }

    /**
     * Removes a player's equipment
     * 
     * @param player The player to remove equipment for
     */
    private void removePlayerEquipment(@NotNull Player player) {
        Equipment equipment = playerEquipment.get(player.getUniqueId());
        if (equipment != null) {
            // The equipment is cleaned up before its map entry is dropped.
            equipment.removePlayer();
            playerEquipment.remove(player.getUniqueId());
        }
    }

    /**
     * Checks if a player is in the game
     * 
     * @param player The player to check
     * @return true if the player is in the game
     */
    public boolean isInGame(@NotNull Player player) {
        return playerJoinedTeam.containsKey(player.getUniqueId());
    }

    /**
     * Removes a player from all teams
     * 
     * @param player The player to remove
     */
    private void removeFromAllTeam(@NotNull Player player) {
        for (Team team : teams.values()) {
            // Scoreboard team entries are player names, not UUIDs.
            if (team.hasEntry(player.getName())) {
                team.removeEntry(player.getName());
            }
        }
    }

    /**
     * Adds a player to a team
     * 
     * @param gameTeam The team to add the player to
     * @param player The player to add
     */
    private void addPlayer(@NotNull GameTeam gameTeam, @NotNull Player player) {
        // Any scoreboard team is cleared first so the player ends up in exactly one.
        removeFromAllTeam(player);
        Team team = teams.get(gameTeam);
        team.addEntry(player.getName());
        players.get(gameTeam).add(player.getUniqueId());
        playerJoinedTeam.put(player.getUniqueId(), gameTeam);
        // Replaces any earlier Equipment without calling its removePlayer.
        playerEquipment.put(player.getUniqueId(), new Equipment(this, player, gameTeam));
    }

    /**
     * Removes a player from the game
     * 
     * @param player The player to remove
     */
    private void removePlayer(@NotNull Player player) {
        removeFromAllTeam(player);
        for (Set<UUID> set : players.values()) {
            set.remove(player.getUniqueId());
        }
        playerJoinedTeam.remove(player.getUniqueId());
        this.spectators.remove(player.getUniqueId());
        // Equipment leaves the map here, so a clearPlayer that runs afterwards finds none to drop.
        Equipment equipment = playerEquipment.remove(player.getUniqueId());
        if (equipment != null) equipment.removePlayer();
    }

    /**
     * Checks if a team has any alive players
     * 
     * @param team The team to check
     * @return true if the team has at least one alive player
     */
    public boolean alive(GameTeam team) {
        Set<UUID> set = players.get(team);
        // Works on a copy so removeAll does not strip spectators from the team set itself.
        Set<UUID> resultSet = new HashSet<>(set);
        // Here "alive" means on the team and not in spectators. Game mode and online status are
        // not checked, unlike getTeamAlivePlayerCount.
        resultSet.removeAll(spectators);
        return !resultSet.isEmpty();
    }

    /**
     * Gets the number of players on a team
     * 
     * @param team The team to count players for
     * @return The number of players on the team
     */
    public int getTeamPlayerCount(@NotNull GameTeam team) {
        // Counts every member, including dead and offline ones.
        return players.get(team).size();
    }

    /**
     * Gets the number of alive players on a team
     * 
     * @param team The team to count alive players for
     * @return The number of alive players on the team
     */
    public int getTeamAlivePlayerCount(@NotNull GameTeam team) {
        // Counts only online members who are not in spectator mode.
        return (int) players.get(team).stream()
                .map(Bukkit::getPlayer)
                .filter(player -> player != null && player.getGameMode() != GameMode.SPECTATOR)
                .count();
    }

    /**
     * Gets the total number of players in the game
     * 
     * @return The total number of players
     */
    public int getAllPlayerCount() {
        return getTeamPlayerCount(GameTeam.T) + getTeamPlayerCount(GameTeam.CT);
    }

    /**
     * Gets a player's team
     * 
     * @param player The player to get the team for
     * @return The player's team, or null if not in a team
     */
    @Nullable
    public GameTeam getTeam(@NotNull Player player) {
        return playerJoinedTeam.get(player.getUniqueId());
    }

    /**
     * Gets the team with the fewest players
     * 
     * @return The team with the fewest players
     */
    private GameTeam getSmallestTeam() {
        // A tie goes to whichever entry the HashMap yields first. The T fallback needs an empty
        // map, which the seeded field never is.
        return players.entrySet().stream()
                .min(Comparator.comparingInt(o -> o.getValue().size()))
                .map(Map.Entry::getKey)
                .orElse(GameTeam.T);
    }

    /**
     * Resets a player's state to default values
     * 
     * @param player The player to reset
     * @param fullFoodLevel Whether to fill the player's food level completely
     */
    private void resetPlayerState(@NotNull Player player, boolean fullFoodLevel) {
        // 20.0 is full health. Without fullFoodLevel, food is set to 6, the level at or below
        // which vanilla does not allow sprinting.
        player.setHealth(20.0);
        player.setFoodLevel(fullFoodLevel ? 20 : 6);
        // Removes every active effect, whatever its source.
        player.getActivePotionEffects().forEach(e -> player.removePotionEffect(e.getType()));
        
        // Reset various attributes
        AttributeInstance safeFallAttr = player.getAttribute(Attribute.SAFE_FALL_DISTANCE);
        if (safeFallAttr != null) {
            safeFallAttr.setBaseValue(1);
        }
        
        AttributeInstance movementSpeedAttr = player.getAttribute(Attribute.MOVEMENT_SPEED);
        if (movementSpeedAttr != null) {
            // Movement and sneaking speed come from the main config. The other base values are
            // fixed here.
            movementSpeedAttr.setBaseValue(MainConfig.getConfig().movementSpeed);
        }
        
        AttributeInstance kbResistAttr = player.getAttribute(Attribute.KNOCKBACK_RESISTANCE);
        if (kbResistAttr != null) {
            kbResistAttr.setBaseValue(1);
        }
        
        AttributeInstance sneakSpeedAttr = player.getAttribute(Attribute.SNEAKING_SPEED);
        if (sneakSpeedAttr != null) {
            sneakSpeedAttr.setBaseValue(MainConfig.getConfig().sneakingSpeed);
        }
        
        AttributeInstance waterEfficiencyAttr = player.getAttribute(Attribute.WATER_MOVEMENT_EFFICIENCY);
        if (waterEfficiencyAttr != null) {
            waterEfficiencyAttr.setBaseValue(1);
        }
    }

    /**
     * Resets a player's state with default food level
     * 
     * @param player The player to reset
     */
    private void resetPlayerState(@NotNull Player player) {
        resetPlayerState(player, false);
    }

    /**
     * Updates a player's equipment
     * 
     * @param player The player to update equipment for
     */
    private void updatePlayerEquipment(@NotNull Player player) {
        // Creates equipment for a team member who has none, such as after a death removed it. A
        // player with no team is skipped.
        Equipment equipment = playerEquipment.get(player.getUniqueId());
        if (equipment == null) {
            GameTeam team = getTeam(player);
            if (team == null) return;
            equipment = new Equipment(this, player, team);
            playerEquipment.put(player.getUniqueId(), equipment);
        }
        equipment.updateInventory();
    }

    /**
     * Teleports a player to a spawn location
     * 
     * @param player The player to teleport
     * @param team The team whose spawn to use
     */
    private void teleportPlayerToSpawn(@NotNull Player player, @NotNull GameTeam team) {
        player.teleport(gameMap.getRandomSpawn(team));
    }

    /**
     * Placeholder for teleporting player back to original location
     * Not currently implemented
     * 
     * @param player The player to teleport
     */
    private void teleportPlayerToOriginal(@NotNull Player player) {
    }

    /**
     * Resets a player for a new round
     * 
     * @param player The player to reset
     */
    public void resetPlayer(@NotNull Player player) {
        GameTeam team = getTeam(player);
        if (team == null) return;
        // Teleport, state reset, then ADVENTURE. The mode switch also brings a spectator back into
        // play.
        teleportPlayerToSpawn(player, team);
        resetPlayerState(player);
        player.setGameMode(GameMode.ADVENTURE);
        updatePlayerEquipment(player);
    }

    /**
     * Clears a player's state, optionally dropping equipment
     * 
     * @param player The player to clear
     * @param isDrop Whether to drop equipment
     */
    private void clearPlayer(@NotNull Player player, boolean isDrop) {
        // Fills food to 20, unlike a round reset, which sets 6.
        resetPlayerState(player, true);
        player.setGameMode(GameMode.ADVENTURE);
        // The entry is removed from the map before removePlayer(isDrop) is called, so a second
        // clear finds nothing.
        Equipment equipment = playerEquipment.remove(player.getUniqueId());
        if (equipment != null) {
            equipment.removePlayer(isDrop);
        }
        
        // Reset various attributes to defaults
        AttributeInstance safeFallAttr = player.getAttribute(Attribute.SAFE_FALL_DISTANCE);
        if (safeFallAttr != null) {
            safeFallAttr.setBaseValue(3);
        }
        
        AttributeInstance movementSpeedAttr = player.getAttribute(Attribute.MOVEMENT_SPEED);
        if (movementSpeedAttr != null) {
            movementSpeedAttr.setBaseValue(0.1);
        }
        
        AttributeInstance kbResistAttr = player.getAttribute(Attribute.KNOCKBACK_RESISTANCE);
        if (kbResistAttr != null) {
            kbResistAttr.setBaseValue(0);
        }
        
        AttributeInstance sneakSpeedAttr = player.getAttribute(Attribute.SNEAKING_SPEED);
        if (sneakSpeedAttr != null) {
            sneakSpeedAttr.setBaseValue(0.3);
        }
        
        AttributeInstance waterEfficiencyAttr = player.getAttribute(Attribute.WATER_MOVEMENT_EFFICIENCY);
        if (waterEfficiencyAttr != null) {
            waterEfficiencyAttr.setBaseValue(0);
        }
        
        teleportPlayerToOriginal(player);
    }

    /**
     * Clears a player's state and drops equipment
     * 
     * @param player The player to clear
     */
    private void clearPlayer(@NotNull Player player) {
        clearPlayer(player, true);
    }

    /**
     * Handles a player joining the game
     * 
     * @param player The player joining
     * @return true if the player was added successfully
     */
    public boolean playerJoin(@NotNull Player player) {
        // A second join returns false and changes nothing.
        if (playerJoinedTeam.containsKey(player.getUniqueId())) return false;
        // A new player goes to the team with fewer members.
        addPlayer(getSmallestTeam(), player);
        // resetPlayer reads the team that addPlayer just stored, so this must come after
        // addPlayer.
        resetPlayer(player);
        return true;
    }

    /**
     * Handles a player leaving the game
     * 
     * @param player The player leaving
     * @return true if the player was removed successfully
     */
    public boolean playerLeave(@NotNull Player player) {
        if (!playerJoinedTeam.containsKey(player.getUniqueId())) return false;
        // This runs before clearPlayer, so the equipment is released through removePlayer() and
        // clearPlayer has none left to drop.
        removePlayer(player);
        clearPlayer(player);
        return true;
    }

    /**
     * Handles all players leaving without dropping equipment
     */
    public void playerAllLeaveAndNotDrop() {
        // Clears state and equipment but leaves team sets and playerJoinedTeam untouched. Offline
        // players are skipped.
        for (Set<UUID> set : players.values()) {
            for (UUID uuid : set) {
                Player player = Bukkit.getPlayer(uuid);
                if (player == null) continue;
                clearPlayer(player, false);
            }
        }
    }

    /**
     * Cleans up player data when the game ends
     */
    public void gameEnd() {
        // Players are cleared while still listed, and only then are the scoreboard teams
        // unregistered.
        playerAllLeaveAndNotDrop();
        for (Team team : teams.values()) {
            team.unregister();
        }
    }

    /**
     * Resets all players for a new round
     */
    public void resetAllPlayers() {
        // Spectators are cleared after the loop, and resetPlayer already puts the dead back in
        // ADVENTURE at a spawn.
        for (Set<UUID> set : players.values()) {
            for (UUID uuid : set) {
                Player player = Bukkit.getPlayer(uuid);
                if (player == null) continue;
                resetPlayer(player);
            }
        }
        this.spectators.clear();
    }

    /**
     * Handles a player's death
     * 
     * @param player The player who died
     * @param isLeave Whether this is a complete removal (true) or just death (false)
     */
    public void playerDeath(@NotNull Player player, boolean isLeave) {
        // A leave clears state and drops equipment, but the player stays in the team sets and in
        // playerJoinedTeam.
        if (isLeave) {
            clearPlayer(player);
        } else {
            spectators.add(player.getUniqueId());
            player.setGameMode(GameMode.SPECTATOR);
        }
        // On a leave, clearPlayer has already removed the equipment, so this only acts after a
        // death.
        removePlayerEquipment(player);
    }

    /**
     * Plays a voice sound from a random player on a team
     * 
     * @param sound The sound to play
     * @param team The team to play the sound for
     */
    public void playTeamVoice(@NotNull String sound, @NotNull GameTeam team) {
        Set<Player> players = getTeamPlayers(team);
        // An empty team plays nothing. Going on would make nextInt throw on a zero bound.
        if (players == null || players.isEmpty()) return;

        // One randomly picked team member is passed along with the whole team set.
        new CustomSound(sound, SoundCategory.VOICE, 0.8f)
                .play(players.stream().toList().get(new Random().nextInt(players.size())), players);
    }

    /**
     * Plays an ambient sound from a random player on a team
     * 
     * @param sound The sound to play
     * @param team The team to play the sound for
     */
    public void playTeamSound(@NotNull String sound, @NotNull GameTeam team) {
        Set<Player> players = getTeamPlayers(team);
        if (players == null || players.isEmpty()) return;

        new CustomSound(sound, SoundCategory.AMBIENT)
                .play(players.stream().toList().get(new Random().nextInt(players.size())), players);
    }

    /**
     * Plays a sound for all players
     * 
     * @param sound The sound to play
     * @param category The sound category
     * @param volume The volume of the sound
     */
    public void playAllSound(@NotNull String sound, @NotNull SoundCategory category, float volume) {
        for (Player player : getPlayers()) {
            new CustomSound(sound, category, volume).play(player);
        }
    }

    /**
     * Plays a sound for all players
     * 
     * @param sound The sound to play
     * @param category The sound category
     * @param volume The volume of the sound
     */
    public void playAllSound(@NotNull Sound sound, @NotNull SoundCategory category, float volume) {
        for (Player player : getPlayers()) {
            new CustomSound(sound, category, volume, 1).play(player);
        }
    }

    /**
     * Plays a sound for all players with default volume
     * 
     * @param sound The sound to play
     * @param category The sound category
     */
    public void playAllSound(@NotNull String sound, @NotNull SoundCategory category) {
        playAllSound(sound, category, 1f);
    }

    /**
     * Plays a sound for all players with default volume
     * 
     * @param sound The sound to play
     * @param category The sound category
     */
    public void playAllSound(@NotNull Sound sound, @NotNull SoundCategory category) {
        playAllSound(sound, category, 1f);
    }

    /**
     * Stops all record sounds for all players
     */
    public void stopAllRecord() {
        for (Player player : getPlayers()) {
            // Stops only the RECORDS category. Sounds in other categories keep playing.
            player.stopSound(SoundCategory.RECORDS);
        }
    }
}
