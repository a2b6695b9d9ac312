/*
 * Keeps a static registry of arena maps read from MapConfig and of the games running on them, one
 * game per map. load fills loadedMaps from the config sections. The create, remove and start calls
 * look maps up by name and keep activeGames and activeMapNames in step. The player lookups scan
 * the running games for the PlayerManager that holds the player, and cleanup ends every game and
 * strips per-game keys from online players.
 */
package me.meltator.counterStrike.game;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.meltator.counterStrike.KeyManager;
import me.meltator.counterStrike.config.MapConfig;
import me.meltator.counterStrike.game.game.BombDefusal;
import me.meltator.counterStrike.game.game.CounterStrikeGame;
import me.meltator.counterStrike.game.mapManagement.Area;
import me.meltator.counterStrike.game.mapManagement.BombSite;
import me.meltator.counterStrike.game.mapManagement.GameMap;
import me.meltator.counterStrike.game.mapManagement.MapType;
import me.meltator.counterStrike.game.playerManagement.Equipment;
import me.meltator.counterStrike.game.playerManagement.PlayerManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataContainer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GameManager {

    /**
     * Keyed by the config section name and rebuilt from scratch on each load.
     */
    private static final Map<String, GameMap> loadedMaps  = new HashMap<>();

    /**
     * At most one game per map: createNewGame refuses a map that is already present here.
     */
    private static final Map<GameMap, CounterStrikeGame> activeGames = new HashMap<>();
    /**
     * Holds the names of the maps in activeGames; each add or remove on activeGames is paired with
     * one here, so getActiveMapNames matches it.
     */
    private static final Set<String> activeMapNames = new HashSet<>();

    public static List<String> getLoadedMapNames() {
        return loadedMaps.keySet().stream().toList();
    }

    public static List<String> getActiveMapNames() {
        return activeMapNames.stream().toList();
    }

    public static void setup() {
        load();
    }

    public static void load() {
        loadAllMaps();
    }

    /**
     * Games are ended first, then the listed keys are removed from online players only; offline
     * players keep whatever values they have.
     */
    public static void cleanup() {
        removeAllGames();

        Bukkit.getOnlinePlayers().forEach(player -> {
            PersistentDataContainer container = player.getPersistentDataContainer();

            container.remove(KeyManager.playerIsInGame());
            container.remove(KeyManager.damageC4Explode());
            container.remove(KeyManager.allowFire());
            container.remove(KeyManager.allowFireFrozen());
            container.remove(KeyManager.plantingBomb());
            container.remove(KeyManager.damageHeadshot());
            container.remove(KeyManager.deafen());
            container.remove(KeyManager.grenadeDamage());
        });
    }

    private static void loadAllMaps() {
        // Clearing first means a reload also drops maps whose section was removed or can no longer
        // be parsed.
        loadedMaps.clear();

        for (String mapName : MapConfig.getKeys()) {
            ConfigurationSection section = MapConfig.get(mapName);
            if (section != null) {
                loadMap(mapName, section);
            }
        }
    }

    /**
     * Each problem found here returns early, so the map is simply absent from loadedMaps and
     * createNewGame returns null for it. This covers a missing key, an unknown map type, a world
     * Bukkit.getWorld cannot find, or a missing spawn section.
     */
    private static void loadMap(@NotNull String mapName, @NotNull ConfigurationSection mapsSection) {
        String mapTypeName = mapsSection.getString("map_type");
        String mapWorldName = mapsSection.getString("map_world");
        String mapPos1String = mapsSection.getString("map_pos1");
        String mapPos2String = mapsSection.getString("map_pos2");

        String locStringA1 = mapsSection.getString("bombsite_A_pos1");
        String locStringA2 = mapsSection.getString("bombsite_A_pos2");
        String locStringB1 = mapsSection.getString("bombsite_B_pos1");
        String locStringB2 = mapsSection.getString("bombsite_B_pos2");

        if  (mapTypeName == null ||
                mapWorldName == null ||
                mapPos1String == null ||
                mapPos2String == null ||
                locStringA1 == null ||
                locStringA2 == null ||
                locStringB1 == null ||
                locStringB2 == null)
            return;

        MapType mapType = MapType.getByName(mapTypeName);
        World mapWorld = Bukkit.getWorld(mapWorldName);

        if (mapType == null || mapWorld == null) return;

        Area mapArea = new Area(parseLocation(mapPos1String, mapWorld), parseLocation(mapPos2String, mapWorld));

        ConfigurationSection TSpawnSection = mapsSection.getConfigurationSection("T_spawns");
        ConfigurationSection CTSpawnSection = mapsSection.getConfigurationSection("CT_spawns");
        if (TSpawnSection == null || CTSpawnSection == null) return;

        List<Location> tSpawns = new ArrayList<>();
        List<Location> ctSpawns = new ArrayList<>();

        // getKeys(false) takes only the direct children, whose key names are ignored; spawns are
        // added in the order getKeys returns them.
        for (String key : TSpawnSection.getKeys(false)) {
            String locString = TSpawnSection.getString(key);
            if (locString == null) return;

            tSpawns.add(parseLocation(locString, mapWorld));
        }
        for (String key : CTSpawnSection.getKeys(false)) {
            String locString = CTSpawnSection.getString(key);
            if (locString == null) return;

            ctSpawns.add(parseLocation(locString, mapWorld));
        }

        // A spawn that is not "x,y,z" leaves the map unloaded, as other missing values do
        if (tSpawns.contains(null) || ctSpawns.contains(null)) return;

        Map<BombSite, Area> sites = new HashMap<>();
        sites.put(BombSite.A, new Area(parseLocation(locStringA1, mapWorld), parseLocation(locStringA2, mapWorld)));
        sites.put(BombSite.B, new Area(parseLocation(locStringB1, mapWorld), parseLocation(locStringB2, mapWorld)));

        // Reached only after every required value above was found.
        loadedMaps.put(mapName, new GameMap(mapType, mapName, mapWorld, mapArea, tSpawns, ctSpawns, sites));
    }


    /**
     * Returns null both when the name is not loaded and when that map already has a game. Only a
     * successful call registers the game in activeGames and activeMapNames, and starting it is
     * left to startGame.
     */
    @Nullable
    public static CounterStrikeGame createNewGame(String mapName) {
        GameMap map = loadedMaps.get(mapName);
        if (map == null) return null;

        if (activeGames.containsKey(map)) return null;

        return switch (map.getMapType()) {
            case BOMB_DEFUSAL -> {
                CounterStrikeGame newGame = new BombDefusal(map);

                activeMapNames.add(mapName);
                activeGames.put(map, newGame);

                yield newGame;
            }
        };
    }

    @Nullable
    public static CounterStrikeGame getGame(@NotNull GameMap map) {
        if (!activeGames.containsKey(map)) return null;
        return activeGames.get(map);
    }

    /**
     * Resolves the name through loadedMaps first, so a name that was never loaded and a loaded map
     * with no game both give null.
     */
    @Nullable
    public static CounterStrikeGame getGame(@NotNull String mapName) {
        GameMap map = loadedMaps.get(mapName);
        if (map == null) return null;

        return getGame(map);
    }

    public static void removeAllGames() {
        // A copy of the values is iterated so the loop is not broken if endGame changes
        // activeGames, for instance through gameEnd.
        for (CounterStrikeGame game : new ArrayList<>(activeGames.values())) {
            game.endGame();
        }

        activeMapNames.clear();
        activeGames.clear();
    }

    /**
     * Unlike gameEnd, which only unregisters, this also calls endGame on the game before dropping
     * it.
     */
    public static ErrorMessage removeGame(@NotNull GameMap map) {
        if (!activeGames.containsKey(map)) 
            return ErrorMessage.GAME_NOT_EXIST;

        activeMapNames.remove(map.getName());
        activeGames.get(map).endGame();
        activeGames.remove(map);

        return ErrorMessage.SUCCESS;
    }

    /**
     * Distinguishes a name that was never loaded (MAP_NOT_LOADED) from a loaded map with no game
     * (GAME_NOT_EXIST).
     */
    public static ErrorMessage removeGame(@NotNull String mapName) {
        GameMap map = loadedMaps.get(mapName);
        if (map == null) return ErrorMessage.MAP_NOT_LOADED;

        return removeGame(map);
    }

    /**
     * Passes gameBegin's own result through unchanged; only a missing game is reported here.
     */
    public static ErrorMessage startGame(@NotNull GameMap map) {
        if (!activeGames.containsKey(map)) return ErrorMessage.GAME_NOT_EXIST;

        return activeGames.get(map).gameBegin();
    }

    public static ErrorMessage startGame(@NotNull String mapName) {
        GameMap map = loadedMaps.get(mapName);
        if (map == null) return ErrorMessage.MAP_NOT_LOADED;

        return startGame(map);
    }

    /**
     * Only unregisters the game by its map; it does not call endGame.
     */
    public static void gameEnd(@NotNull CounterStrikeGame game) {
        GameMap map = game.getGameMap();

        activeMapNames.remove(map.getName());
        activeGames.remove(map);
    }

    /**
     * Expects exactly three comma-separated numbers: "10.5,64,-3" gives x 10.5, y 64, z -3, while
     * "1,2" or "1,2,3,4" gives null. A part that is not a number makes Double.parseDouble throw
     * NumberFormatException, and yaw and pitch stay at zero.
     */
    @Nullable
    private static Location parseLocation(@NotNull String locString, @NotNull World world) {
        String[] parts = locString.split(",");
        if (parts.length != 3) return null;

        double x = Double.parseDouble(parts[0]);
        double y = Double.parseDouble(parts[1]);
        double z = Double.parseDouble(parts[2]);

        return new Location(world, x, y, z);
    }

    /**
     * Asks each running game's PlayerManager in turn and returns the first non-null equipment, so
     * a player in no game gives null.
     */
    @Nullable
    public static Equipment getPlayerEquipment(@NotNull Player player) {
        for (CounterStrikeGame game : activeGames.values()) {
            Equipment equipment = game.getPlayerManager().getPlayerEquipment(player);
            if (equipment != null) return equipment;
        }
        return null;
    }

    /**
     * Membership is tested with isInGame before the team is asked for, and the first game that
     * holds the player wins.
     */
    @Nullable
    public static GameTeam getPlayerTeam(@NotNull Player player) {
        for (CounterStrikeGame game : activeGames.values()) {
            PlayerManager playerManager = game.getPlayerManager();
            if (playerManager.isInGame(player))
                return playerManager.getTeam(player);
        }
        return null;
    }

    @Nullable
    public static PlayerManager getPlayerManager(@NotNull Player player) {
        for (CounterStrikeGame game : activeGames.values()) {
            PlayerManager playerManager = game.getPlayerManager();
            if (playerManager.isInGame(player))
                return playerManager;
        }
        return null;
    }

    @Nullable
    public static CounterStrikeGame getPlayerGame(@NotNull Player player) {
        for (CounterStrikeGame game : activeGames.values()) {
            PlayerManager playerManager = game.getPlayerManager();
            if (playerManager.isInGame(player))
                return game;
        }
        return null;
    }

    /**
     * A player in no game gets 0, the same value as a player who holds no money.
     */
    public static int getPlayerMoney(@NotNull Player player) {
        for (CounterStrikeGame game : activeGames.values()) {
            PlayerManager playerManager = game.getPlayerManager();
            if (playerManager.isInGame(player))
                return game.getMoneyManager().getMoney(player);
        }
        return 0;
    }

    public static boolean isInGame(@NotNull Player player) {
        for (CounterStrikeGame game : activeGames.values()) {
            if (game.getPlayerManager().isInGame(player))
                return true;
        }
        return false;
    }



}
