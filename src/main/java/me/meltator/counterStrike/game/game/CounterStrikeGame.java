/*
 * Runs one round-based team match on a game map: it tracks the phase, round count, per-team
 * scores, loss-bonus levels and per-victim damage, and turns deaths, leaves and round results into
 * messages, sounds and money. A concrete subclass supplies the round hooks. This base calls
 * roundBegin when a round starts, checkRoundEnd after each in-round death or leave, roundEnd when
 * a winner is set, and gameEnd on shutdown. Each phase change cancels the previous per-tick
 * countdown and starts a new one, which redraws the two team boss bars and fires timed sounds and
 * the phase callback. The instance registers as an event listener when built and unregisters in
 * endGame, where the gameEnded flag also stops pending countdown and next-round tasks.
 */
package me.meltator.counterStrike.game.game;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import me.meltator.counterStrike.CounterStrike;
import me.meltator.counterStrike.KeyManager;
import me.meltator.counterStrike.buildManager.GuiManager;
import me.meltator.counterStrike.buildManager.ItemManager;
import me.meltator.counterStrike.buildManager.PlayerSettingManager;
import me.meltator.counterStrike.builder.musicKit.BuilderMusicSound;
import me.meltator.counterStrike.config.MainConfig;
import me.meltator.counterStrike.core.CustomSound;
import me.meltator.counterStrike.core.Gui;
import me.meltator.counterStrike.core.MusicKit;
import me.meltator.counterStrike.core.game.FireArea;
import me.meltator.counterStrike.core.game.SmokeArea;
import me.meltator.counterStrike.core.item.CustomItem;
import me.meltator.counterStrike.core.item.Firearm;
import me.meltator.counterStrike.core.preset.grenadeEffect.preset.GrenadeEffectFireGrenade;
import me.meltator.counterStrike.core.preset.grenadeEffect.preset.GrenadeEffectSmokeGrenade;
import me.meltator.counterStrike.game.ErrorMessage;
import me.meltator.counterStrike.game.GameManager;
import me.meltator.counterStrike.game.GameTeam;
import me.meltator.counterStrike.game.mapManagement.GameMap;
import me.meltator.counterStrike.game.playerManagement.Equipment;
import me.meltator.counterStrike.game.playerManagement.MoneyManager;
import me.meltator.counterStrike.game.playerManagement.PlayerManager;
import me.meltator.counterStrike.utility.MathUtil;
import me.meltator.counterStrike.utility.message.MessageSender;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Difficulty;
import org.bukkit.GameRule;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.World;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.damage.DamageType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static me.meltator.counterStrike.utility.message.MessageSender.broadcast;
import static me.meltator.counterStrike.utility.message.MessageSender.get;
import static org.bukkit.ChatColor.DARK_GRAY;

/**
 * Subclasses decide when rounds end and who wins, while this base keeps the shared state and
 * routes Bukkit events into it. Its handlers stay registered from construction until endGame.
 */
public abstract class CounterStrikeGame implements Listener {

    /**
     * 游戏地图
     */
    protected final @NotNull GameMap gameMap;

    /**
     * 玩家管理器
     */
    protected final @NotNull PlayerManager playerManager;

    /**
     * 钱币管理器
     */
    protected final @NotNull MoneyManager moneyManager;

    /**
     * 分数
     */
    protected final Map<GameTeam, Integer> scores = new HashMap<>();

    /**
     * 连败奖励等级
     */
    protected final Map<GameTeam, Integer> lossBonusLevel = new HashMap<>();

    /**
     * 受伤害记录
     */
    private final Map<UUID, Map<UUID, Double>> playerInjured = new HashMap<>();

    /**
     * 当前回合数
     */
    protected int currentRound = 0;

    /**
     * 当前游戏阶段
     */
    private @NotNull GamePhase currentGamePhase;

    /**
     * 游戏是否已结束
     */
    private boolean gameEnded = false;

    /**
     * 子类应该实现游戏结束逻辑
     */
    protected abstract void gameEnd();

    /**
     * 回合开始
     */
    protected abstract void roundBegin();

    /**
     * 检测回合是否结束
     *
     * @return 返回null指回合不结束
     */
    protected abstract @Nullable GameTeam checkRoundEnd();

    /**
     * 回合结束
     *
     * @param winner 获胜队伍
     */
    protected abstract void roundEnd(@NotNull GameTeam winner);

    /**
     * 玩家死亡或离开
     *
     * @param player 玩家
     */
    protected abstract void playerDeathOrLeave(@NotNull Player player);

    /**
     * Phase and both boss bars are set before setCurrentGamePhase because it and its per-tick task
     * read them. For WARMUP that method plays no sound, so it can run before playerManager is
     * assigned. Its task first runs on a later tick, when both managers exist.
     */
    public CounterStrikeGame(@NotNull GameMap gameMap) {
        this.gameMap = gameMap;
        this.currentGamePhase = GamePhase.WARMUP;
        phaseBarT = Bukkit.createBossBar("", BarColor.WHITE, BarStyle.SOLID);
        phaseBarCT = Bukkit.createBossBar("", BarColor.WHITE, BarStyle.SOLID);
        // Starts the untimed warmup countdown: with a null duration the task only redraws the bars
        // at full progress each tick.
        setCurrentGamePhase(GamePhase.WARMUP, null, null);
        playerManager = new PlayerManager(gameMap);
        // The money manager is built on the player manager, so the player manager must be created
        // first.
        moneyManager = new MoneyManager(playerManager);
        // resetWorld also runs again in gameBegin, so rules changed between construction and start
        // are applied twice.
        resetWorld();
        Bukkit.getPluginManager().registerEvents(this, CounterStrike.getPlugin());
    }

    public @NotNull PlayerManager getPlayerManager() {
        return playerManager;
    }

    public MoneyManager getMoneyManager() {
        return moneyManager;
    }

    /**
     * Every phase except WARMUP counts as started, including the gap between rounds.
     */
    protected boolean isGameStarted() {
        return currentGamePhase != GamePhase.WARMUP;
    }

    protected boolean isRoundBetween() {
        return currentGamePhase == GamePhase.ROUND_BETWEEN;
    }

    protected @NotNull GamePhase getCurrentGamePhase() {
        return currentGamePhase;
    }

    /**
     * The countdown task refreshes this value each tick in a timed phase; an untimed phase leaves
     * it unchanged.
     */
    protected long getCurrentGamePhaseRemainingTimeMillis() {
        return remaining;
    }

    /**
     * The per-tick task of the current phase; it is replaced on every phase change and cleared
     * when it finishes or the game ends.
     */
    private BukkitRunnable countdownTask = null;
    /**
     * Milliseconds left in the current timed phase as of the last tick; set to zero once that
     * phase's time has run out.
     */
    private long remaining = 0L;

    /**
     * Switches phase and starts a task that runs every tick. In a timed phase it recomputes the
     * remaining time from the wall clock, fires one-shot cues near the end, and runs the callback
     * once the duration has passed, then stops. In an untimed phase it redraws the bars at full
     * progress until the next phase change or the end of the game. Any previous countdown is
     * cancelled first, so only one phase timer runs at a time.
     */
    protected void setCurrentGamePhase(@NotNull GamePhase phase, @Nullable Long durationMillis, @Nullable Runnable callback) {
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        // Phase-entry sounds play once, here rather than in the task: the bomb phase starts its
        // music for all players, and the active phase picks one of two radio lines per team at
        // random.
        if (phase == GamePhase.BOMB_DETONATION) {
            playerManager.playAllSound("counterstrike.music.valve_cs2_01.bombplanted", SoundCategory.RECORDS, 150 * 0.001f);
        } else if (phase == GamePhase.ACTIVE) {
            if (new Random().nextBoolean()) {
                playerManager.playTeamVoice("counterstrike.vo.agents.phoenix.radio_letsgo", GameTeam.T);
            } else {
                playerManager.playTeamVoice("counterstrike.vo.agents.phoenix.radio_locknload", GameTeam.T);
            }
            if (new Random().nextBoolean()) {
                playerManager.playTeamVoice("counterstrike.vo.agents.sas.radio_letsgo", GameTeam.CT);
            } else {
                playerManager.playTeamVoice("counterstrike.vo.agents.sas.radio_locknload", GameTeam.CT);
            }
        }
        currentGamePhase = phase;
        // With no duration, remaining is not touched here.
        if (durationMillis != null) {
            remaining = durationMillis;
        }
        // Start time is captured once and elapsed time comes from the wall clock, not from tick
        // counts, so a slow server still ends the phase at the first tick after the duration.
        long startTime = System.currentTimeMillis();
        countdownTask = new BukkitRunnable() {
            // A flag starts as true wherever its cue does not apply, so one check per cue covers
            // every phase. Only BUYING arms the three beeps, only ACTIVE the ten-second music, and
            // only BOMB_DETONATION the bomb music and voice lines.
            final boolean[] buySoundHasPlayed = phase != GamePhase.BUYING ? new boolean[]{true, true, true} : new boolean[]{false, false, false};
            boolean activeMusicHasPlayed = phase != GamePhase.ACTIVE, bombMusicHasPlayed = phase != GamePhase.BOMB_DETONATION, bombVoHasPlayed = phase != GamePhase.BOMB_DETONATION;

            @Override
            public void run() {
                // Returns at once if this task was cancelled, for example by a newer phase change.
                if (isCancelled()) {
                    return;
                }
                // After endGame this stops the task. The field is cleared only if no newer task
                // has taken its place.
                if (gameEnded) {
                    this.cancel();
                    if (countdownTask == this) {
                        countdownTask = null;
                    }
                    return;
                }
                if (durationMillis != null) {
                    long timePassed = System.currentTimeMillis() - startTime;
                    // Once the duration has passed, the callback runs before this task cancels
                    // itself. The callback may call setCurrentGamePhase, which installs a new
                    // task, so the identity check keeps that new task in the field.
                    if (timePassed >= durationMillis) {
                        if (callback != null) {
                            callback.run();
                        }
                        this.cancel();
                        if (countdownTask == this) {
                            countdownTask = null;
                        }
                        remaining = 0L;
                    } else {
                        // Example: a 20000 ms phase that is 15500 ms in leaves remaining at 4500.
                        remaining = durationMillis - timePassed;
                    }

                    // Each cue fires on the first tick at or below its threshold and then sets its
                    // flag, so it plays once per phase. The active-phase and bomb music play at
                    // ten seconds, the bomb voice lines at three seconds.
                    if (!activeMusicHasPlayed && remaining <= 10000) {
                        activeMusicHasPlayed = true;
                        playerManager.playAllSound("counterstrike.music.valve_cs2_01.roundtenseccount", SoundCategory.RECORDS, 150 * 0.001f);
                    }
                    if (!bombMusicHasPlayed && remaining <= 10000) {
                        bombMusicHasPlayed = true;
                        playerManager.playAllSound("counterstrike.music.valve_cs2_01.bombtenseccount", SoundCategory.RECORDS, 150 * 0.001f);
                    }
                    if (!bombVoHasPlayed && remaining <= 3000) {
                        bombVoHasPlayed = true;
                        playerManager.playTeamVoice("counterstrike.vo.agents.phoenix.bombtickingdown", GameTeam.T);
                        playerManager.playTeamVoice("counterstrike.vo.agents.sas.ct_bombexploding", GameTeam.CT);
                    }
                    // Beep i fires at or below (i + 1) seconds left, so a buying phase beeps near
                    // 3, 2 and 1 seconds. For example, at remaining 2500 only beep 2, with
                    // threshold 3000, has played.
                    for (int i = 0; i < 3; i++) {
                        if (!buySoundHasPlayed[i] && remaining <= i * 1000 + 1000) {
                            buySoundHasPlayed[i] = true;
                            playerManager.playAllSound("counterstrike.ui.counter_beep", SoundCategory.RECORDS);
                        }
                    }

                    // Progress is the elapsed fraction: 5000 of 20000 ms gives 0.25. On the final
                    // tick the ratio can reach or pass 1.0, and updatePhaseBar clamps it.
                    updatePhaseBar((double) timePassed / durationMillis);
                } else {
                    // Untimed phases show a full bar.
                    updatePhaseBar(1.0);
                }
            }
        };
        // A delay of 0 and a period of 1 run the task on the next tick and then on every tick.
        countdownTask.runTaskTimer(CounterStrike.getPlugin(), 0L, 1L);

    }

    /**
     * Builds one team's bar title: a time text, then for each side one dark-gray marker per dead
     * player followed by one team-colored marker per living player, plus both scores. The viewing
     * team always fills the team1 slots, so each team sees its own roster and score there in the
     * same template.
     */
    private @NotNull String getBossBarString(@NotNull GameTeam team) {
        String timeString;
        if (currentGamePhase == GamePhase.WARMUP) {
            timeString = get("game-boss-bar-warmup");
        } else if (currentGamePhase == GamePhase.BOMB_DETONATION) {
            timeString = get("game-boss-bar-bomb-detonation");
        } else {
            // The time text is a fixed label in warmup and bomb phases; otherwise seconds round
            // down, so 9999 ms left shows as 9 seconds.
            int second = (int) Math.floor((double) getCurrentGamePhaseRemainingTimeMillis() / 1000);
            timeString = me.meltator.counterStrike.utility.Formatter.formatTime(second);
        }
        String dead = get("game-boss-bar-dead");
        String alive = get("game-boss-bar-alive");


        // The opponent is CT for T and T for any other team.
        GameTeam theOtherTeam = team == GameTeam.T ? GameTeam.CT : GameTeam.T;

        int teamCount = playerManager.getTeamPlayerCount(team);
        int teamAliveCount = playerManager.getTeamAlivePlayerCount(team);
        // The dead count is total minus alive. For example, 5 players with 3 alive draw 2 dead
        // markers, then 3 alive ones.
        int teamDeadCount = teamCount - teamAliveCount;

        int theOtherTeamCount = playerManager.getTeamPlayerCount(theOtherTeam);
        int theOtherTeamAliveCount = playerManager.getTeamAlivePlayerCount(theOtherTeam);
        int theOtherTeamDeadCount = theOtherTeamCount - theOtherTeamAliveCount;

        StringBuilder teamString = new StringBuilder();
        for (int i = 0; i < teamDeadCount; i++) {
            teamString.append(DARK_GRAY).append(dead);
        }
        for (int i = 0; i < teamAliveCount; i++) {
            teamString.append(team.getTeamColor()).append(alive);
        }

        StringBuilder theOtherTeamString = new StringBuilder();
        for (int i = 0; i < theOtherTeamDeadCount; i++) {
            theOtherTeamString.append(DARK_GRAY).append(dead);
        }
        for (int i = 0; i < theOtherTeamAliveCount; i++) {
            theOtherTeamString.append(theOtherTeam.getTeamColor()).append(alive);
        }

        // Scores default to 0 for a team that has not yet won a round.
        return get("game-boss-bar",
                Map.of(
                        "%time%", timeString,
                        "%team1%", teamString.toString(),
                        "%team1_score%", team.getTeamColor() + String.valueOf(scores.getOrDefault(team, 0)),
                        "%team2%", theOtherTeamString.toString(),
                        "%team2_score%", theOtherTeam.getTeamColor() + String.valueOf(scores.getOrDefault(theOtherTeam, 0))
                )
        );
    }

    /**
     * There is one bar per team because the title depends on the viewer. playerJoin adds players
     * by team; leaving removes them and endGame empties both bars.
     */
    private final BossBar phaseBarT, phaseBarCT;

    /**
     * Rebuilds both titles on every call, and the countdown calls it each tick. The color follows
     * the phase, and progress is clamped into 0..1 because Bukkit rejects values outside that
     * range.
     */
    protected void updatePhaseBar(double progress) {
        phaseBarT.setTitle(getBossBarString(GameTeam.T));
        phaseBarT.setColor(currentGamePhase.getColor());
        phaseBarT.setProgress(Math.max(Math.min(progress, 1.0), 0.0));

        phaseBarCT.setTitle(getBossBarString(GameTeam.CT));
        phaseBarCT.setColor(currentGamePhase.getColor());
        phaseBarCT.setProgress(Math.max(Math.min(progress, 1.0), 0.0));
    }

    public GameMap getGameMap() {
        return gameMap;
    }

    /**
     * Applies the match world rules. It raises PEACEFUL to EASY, turns off natural regeneration,
     * fire tick, day cycle and weather cycle, keeps inventories on death, and fixes the time at
     * 1000 with clear weather.
     */
    private void resetWorld() {
        World world = gameMap.getMapWorld();
        if (world.getDifficulty() == Difficulty.PEACEFUL) {
            world.setDifficulty(Difficulty.EASY);
        }
        world.setGameRule(GameRule.NATURAL_REGENERATION, false);
        world.setGameRule(GameRule.KEEP_INVENTORY, true);
        world.setGameRule(GameRule.DO_FIRE_TICK, false);

        world.setGameRule(GameRule.DO_DAYLIGHT_CYCLE, false);
        world.setGameRule(GameRule.DO_WEATHER_CYCLE, false);
        world.setTime(1000);
        world.setClearWeatherDuration(1000);
    }

    /**
     * Starts the match only from warmup and only if every team has at least one player. It then
     * resets the world, players and map, gives everyone 800, sets each team's loss-bonus level to
     * 1, announces the map and begins the first round. Failures return an error code before any
     * state is changed.
     */
    public ErrorMessage gameBegin() {
        if (isGameStarted()) {
            return ErrorMessage.GAME_ALREADY_STARTED;
        }

        for (GameTeam team : GameTeam.values()) {
            if (playerManager.getTeamPlayerCount(team) < 1) {
                return ErrorMessage.NOT_ENOUGH_PLAYERS;
            }
        }
        resetWorld();
        playerManager.resetAllPlayers();
        clearMap();

        // This overwrites the 16000 balance that playerJoin gives during warmup.
        moneyManager.setAllMoney(800);

        for (GameTeam team : GameTeam.values()) {
            // Level 1 makes the first loss pay 1400 + 500 = 1900 in endRound.
            lossBonusLevel.put(team, 1);
        }

        broadcast("game-begin", playerManager.getPlayers(),
                Map.of("%map%", gameMap.getName()));
        roundBegin();
        sendPurchaseStageMessage();
        return ErrorMessage.SUCCESS;
    }

    /**
     * Removes every in-game marker from each player's data, then sets gameEnded before the hooks
     * run, so any countdown or queued next-round task stops on its next run. Finally it
     * unregisters the listeners, empties both bars and tells GameManager the game is over.
     */
    public void endGame() {
        // Buy menus of the game's players are closed first.
        closeShopMenuAll();
        for (Player player : playerManager.getPlayers()) {
            MessageSender.removeActionbarMessage(player);
            PersistentDataContainer container = player.getPersistentDataContainer();
            container.remove(KeyManager.playerIsInGame());
            container.remove(KeyManager.damageC4Explode());
            container.remove(KeyManager.damageHeadshot());
            container.remove(KeyManager.allowFire());
            container.remove(KeyManager.allowFireFrozen());
            container.remove(KeyManager.plantingBomb());
            container.remove(KeyManager.deafen());
            container.remove(KeyManager.grenadeDamage());
        }


        gameEnded = true;
        gameEnd();
        playerManager.gameEnd();
        moneyManager.gameEnd();
        HandlerList.unregisterAll(this);
        phaseBarT.removeAll();
        phaseBarCT.removeAll();
        GameManager.gameEnd(this);
    }

    /**
     * Adds a player through the player manager. If accepted, it marks them in-game, shows their
     * team's bar and sets starting money: 16000 in warmup, 800 once the game has started. Returns
     * false, changing nothing here, if the player manager refuses.
     */
    public boolean playerJoin(@NotNull Player player) {

        boolean result = playerManager.playerJoin(player);
        if (!result) {
            return false;
        }
        MessageSender.removeActionbarMessage(player);
        PersistentDataContainer container = player.getPersistentDataContainer();
        container.set(KeyManager.playerIsInGame(), PersistentDataType.BOOLEAN, true);

        // The case null branch lets a player without a team skip the bar; a switch on a null enum
        // without it would throw.
        switch (playerManager.getTeam(player)) {
            case null -> {
            }
            case T -> phaseBarT.addPlayer(player);
            case CT -> phaseBarCT.addPlayer(player);
        }

        if (getCurrentGamePhase() == GamePhase.WARMUP) {
            moneyManager.setMoney(player, 16000);
        } else {
            moneyManager.setMoney(player, 800);
        }

        return true;
    }

    /**
     * Runs the subclass hook, removes the same markers as endGame and hides both bars. It then
     * takes the player off their team before handleDeathOrLeave runs with isLeave true, which
     * drops their money entry and damage record and may end a live round. Returns whether the
     * player manager removed the player.
     */
    public boolean playerLeave(@NotNull Player player) {
        playerDeathOrLeave(player);
        MessageSender.removeActionbarMessage(player);
        PersistentDataContainer container = player.getPersistentDataContainer();
        container.remove(KeyManager.playerIsInGame());
        container.remove(KeyManager.damageC4Explode());
        container.remove(KeyManager.damageHeadshot());
        container.remove(KeyManager.allowFire());
        container.remove(KeyManager.allowFireFrozen());
        container.remove(KeyManager.plantingBomb());
        container.remove(KeyManager.deafen());
        container.remove(KeyManager.grenadeDamage());

        phaseBarT.removePlayer(player);
        phaseBarCT.removePlayer(player);
        // Off the team first, so that the round-end check no longer counts the leaver
        boolean left = playerManager.playerLeave(player);
        handleDeathOrLeave(player, true);
        return left;
    }

    /**
     * Removes dropped items and active smoke and fire areas whose position lies inside this map's
     * bounds; anything outside them stays. Either area set may be null, and is then skipped.
     */
    protected void clearMap() {
        for (Item item : gameMap.getMapWorld().getEntitiesByClass(Item.class)) {
            if (gameMap.isInMap(item.getLocation())) {
                item.remove();
            }
        }
        Set<SmokeArea> smokeAreas = GrenadeEffectSmokeGrenade.getActiveSmokeAreas();
        if (smokeAreas != null)
            for (SmokeArea area : smokeAreas) {
                if (gameMap.isInMap(area.getCenter())) {
                    area.remove();
                }
            }
        Set<FireArea> fireAreas = GrenadeEffectFireGrenade.getActiveIncendiaryAreas();
        if (fireAreas != null)
            for (FireArea area : fireAreas) {
                if (gameMap.isInMap(area.getCenter())) {
                    area.remove(true);
                }
            }
    }

    /**
     * Tells each player their current balance at the start of a buying stage.
     */
    private void sendPurchaseStageMessage() {
        for (Player player : playerManager.getPlayers()) {
            MessageSender.send(player, "purchase-stage", Map.of("%remain%", String.valueOf(moneyManager.getMoney(player))));
        }
    }


    /**
     * Moves to the next round. It stops any round-end announcer chain still running, increments
     * the round count and resets players and map. It clears every damage record so assists never
     * carry across rounds, then calls roundBegin and stopAllRecord.
     */
    public void startRound() {
        if (roundEndSoundsTask != null) {
            roundEndSoundsTask.cancel();
            roundEndSoundsTask = null;
        }
        currentRound++;
        playerManager.resetAllPlayers();
        clearMap();
        sendPurchaseStageMessage();
        playerInjured.clear();
        roundBegin();

        playerManager.stopAllRecord();
    }

    /**
     * A server disconnect counts as leaving this game, so team counts, money and the round-end
     * check are updated.
     */
    @EventHandler
    public void onGamePlayerQuit(@NotNull PlayerQuitEvent event) {
        Player player = event.getPlayer();
        // Only this game's players leave it (playerLeave runs the death/leave hook)
        if (!playerManager.isInGame(player))
            return;
        PersistentDataContainer container = player.getPersistentDataContainer();
        container.remove(KeyManager.playerIsInGame());
        playerLeave(player);
    }

    /**
     * The current step of the round-end announcer chain; startRound cancels it so lines from the
     * last round do not play into the next.
     */
    private BukkitRunnable roundEndSoundsTask = null;

    /**
     * Without the resource pack, plays one vanilla sound to each team and returns. With it, an MVP
     * whose music kit has an MVP track plays that track to everyone; otherwise each player with a
     * kit hears their own won or lost track. The announcer lines then play one after another,
     * spaced by MathUtil.getActualTickTime(40) ticks.
     */
    protected void playRoundEndSounds(@NotNull GameTeam winner, @Nullable Player mvp, boolean defuse) {
        GameTeam loser = winner == GameTeam.T ? GameTeam.CT : GameTeam.T;
        if (!MainConfig.getConfig().resourcePack) {
            playerManager.playTeamSound("ui.toast.challenge_complete", winner);
            playerManager.playTeamSound("entity.ender_dragon.growl", loser);
            return;
        }
        boolean mvpMusicPlayed = false;
        // endRound passes null here, so calls from this class reach only the per-player kit
        // tracks.
        if (mvp != null) {
            MusicKit musicKit = PlayerSettingManager.getMusicKit(mvp.getUniqueId());
            if (musicKit != null) {
                BuilderMusicSound sound = musicKit.builder().mvp;
                if (sound != null) {
                    for (Player player : playerManager.getPlayers()) {
                        sound.play(player);
                    }
                    mvpMusicPlayed = true;
                }
            }
        }
        if (!mvpMusicPlayed) {
            for (Player player : playerManager.getTeamPlayers(winner)) {
                MusicKit musicKit = PlayerSettingManager.getMusicKit(player.getUniqueId());
                if (musicKit != null) {
                    BuilderMusicSound sound = musicKit.builder().wonround;
                    sound.play(player);
                }
            }
            for (Player player : playerManager.getTeamPlayers(loser)) {
                MusicKit musicKit = PlayerSettingManager.getMusicKit(player.getUniqueId());
                if (musicKit != null) {
                    BuilderMusicSound sound = musicKit.builder().lostround;
                    sound.play(player);
                }
            }
        }
        {
            // The first step runs at once on the calling thread through run(). Each step that
            // plays a line schedules a wrapper that calls the same step again after the delay, and
            // the chain ends when the iterator is empty. For example, a CT win after a defuse
            // plays the defuse line now, the CT win line after one delay and the CT radio line
            // after two.
            Iterator<Runnable> iterator = getRoundEndSoundTasks(winner, defuse).iterator();
            roundEndSoundsTask = new BukkitRunnable() {
                @Override
                public void run() {
                    if (iterator.hasNext()) {
                        iterator.next().run();
                        // A task runs once: schedule a new one for the next sound
                        BukkitRunnable nextSound = this;
                        roundEndSoundsTask = new BukkitRunnable() {
                            @Override
                            public void run() {
                                nextSound.run();
                            }
                        };
                        roundEndSoundsTask.runTaskLater(CounterStrike.getPlugin(), MathUtil.getActualTickTime(40));
                    }
                }
            };
            roundEndSoundsTask.run();
        }
    }

    /**
     * Builds the announcer order: the defuse line first if the bomb was defused, then the winner's
     * announcer line and that team's radio brag. A winner other than T or CT adds no team lines.
     */
    private @NotNull List<Runnable> getRoundEndSoundTasks(@NotNull GameTeam winner, boolean defuse) {
        List<Runnable> tasks = new ArrayList<>();
        if (defuse) {
            tasks.add(() -> playerManager.playAllSound("counterstrike.vo.announcer.bombdef", SoundCategory.VOICE, 1.5f));
        }
        if (winner == GameTeam.T) {
            tasks.add(() -> playerManager.playAllSound("counterstrike.vo.announcer.terwin", SoundCategory.VOICE, 1.5f));
            tasks.add(() -> playerManager.playTeamVoice("counterstrike.vo.agents.phoenix.onarollbrag", GameTeam.T));
        } else if (winner == GameTeam.CT) {
            tasks.add(() -> playerManager.playAllSound("counterstrike.vo.announcer.ctwin", SoundCategory.VOICE, 1.5f));
            tasks.add(() -> playerManager.playTeamVoice("counterstrike.vo.agents.sas.onarollbrag", GameTeam.CT));
        }
        return tasks;
    }

    /**
     * Ends a round: subclass hook, stop recording, sounds, then score and money. The winner gets
     * winnerReward and the loser 1400 plus 500 per loss-bonus level. The winner's level then drops
     * by one, not below 0, and the loser's rises by one, at most 4. Repeated losses from level 1
     * therefore pay 1900, 2400, 2900, 3400, 3400. The next round starts 100 ticks later unless the
     * game has ended.
     */
    public void endRound(@NotNull GameTeam winner, int winnerReward, boolean defuse) {
        roundEnd(winner);
        playerManager.stopAllRecord();
        playRoundEndSounds(winner, null, defuse);
        GameTeam loser = winner == GameTeam.T ? GameTeam.CT : GameTeam.T;
        // The score is incremented before the messages, so both show the new total; for example
        // 4-2 becomes 5-2 for the winner.
        scores.put(winner, scores.getOrDefault(winner, 0) + 1);
        int winnerScore = scores.getOrDefault(winner, 0);
        int loserScore = scores.getOrDefault(loser, 0);
        // The loser's pay reads the level before this round's increment: level 1 pays 1900 and
        // level 4 pays 3400.
        int loserReward = 1400 + lossBonusLevel.getOrDefault(loser, 1) * 500;
        broadcast("round-win", playerManager.getTeamPlayers(winner), Map.of("%score1%", String.valueOf(winnerScore), "%score2%", String.valueOf(loserScore), "%money%", String.valueOf(winnerReward)));
        broadcast("round-lose", playerManager.getTeamPlayers(loser), Map.of("%score1%", String.valueOf(loserScore), "%score2%", String.valueOf(winnerScore), "%money%", String.valueOf(loserReward)));
        moneyManager.addMoneyToTeam(winner, winnerReward, null);
        moneyManager.addMoneyToTeam(loser, loserReward, null);

        // A winner at level 1 falls to 0, so if that team loses next, it gets only 1400. A team at
        // level 3 that wins drops to 2 and would be paid 2400 for its next loss.
        lossBonusLevel.put(winner, Math.max(lossBonusLevel.getOrDefault(winner, 1) - 1, 0));
        lossBonusLevel.put(loser, Math.min(lossBonusLevel.getOrDefault(loser, 1) + 1, 4));

        new BukkitRunnable() {
            @Override
            public void run() {
                // A game removed meanwhile has no next round
                if (!gameEnded) {
                    startRound();
                }
            }
        }.runTaskLater(CounterStrike.getPlugin(), 100);
    }


    /**
     * Handles all damage to in-game players. It first syncs the helmet and kevlar flags from worn
     * gear durability, reduces fall damage and plays friendly-fire voice lines. If the hit would
     * be lethal, it cancels it and handles the death itself: kill feed, money, then
     * handleDeathOrLeave. Non-lethal hits pass through after these steps.
     */
    @EventHandler
    public void onPlayerDamage(@NotNull EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Player victim)) {
            return;
        }
        if (!playerManager.isInGame(victim)) {
            return;
        }
        // Gear with durability at or below zero stops counting as worn armor; this handler only
        // clears the flags, it never sets them.
        EntityEquipment equipment = victim.getEquipment();
        if (equipment != null) {
            ItemStack headItem = equipment.getItem(EquipmentSlot.HEAD);
            ItemMeta headMeta = headItem.getItemMeta();
            if (headMeta != null) {
                PersistentDataContainer headContainer = headMeta.getPersistentDataContainer();
                Double durability = headContainer.get(KeyManager.gearDurability(), PersistentDataType.DOUBLE);
                if (durability != null) {
                    if (durability <= 0) {
                        Equipment gameEquipment = playerManager.createPlayerEquipmentIfAbsent(victim);
                        gameEquipment.setHasHelmet(false);
                    }
                }
            }


            ItemStack chestItem = equipment.getItem(EquipmentSlot.CHEST);
            ItemMeta chestMeta = chestItem.getItemMeta();
            if (chestMeta != null) {
                PersistentDataContainer chestContainer = chestMeta.getPersistentDataContainer();
                Double durability = chestContainer.get(KeyManager.gearDurability(), PersistentDataType.DOUBLE);
                if (durability != null) {
                    if (durability <= 0) {
                        Equipment gameEquipment = playerManager.createPlayerEquipmentIfAbsent(victim);
                        gameEquipment.setHasKevlar(false);
                    }
                }
            }
        }
        // Fall damage loses a flat 4: a fall of 3 is cancelled entirely and a fall of 7 deals 3.
        // The landing sound plays either way.
        if (event.getDamageSource().getDamageType() == DamageType.FALL) {
            double finalDamage = event.getDamage() - 4;
            new CustomSound(Sound.ENTITY_GENERIC_SMALL_FALL, SoundCategory.PLAYERS, 1.0f, 1.0f).play(victim.getWorld(), victim.getLocation());
            if (finalDamage <= 0) {
                event.setCancelled(true);
                return;
            }
            event.setDamage(finalDamage);
        }

        // grenadeDamage holds an item id, looked up below to name the weapon in the kill feed.
        // When it is present it also suppresses the friendly-fire voice line.
        PersistentDataContainer container = victim.getPersistentDataContainer();
        Boolean c4Explode = container.get(KeyManager.damageC4Explode(), PersistentDataType.BOOLEAN);
        String grenadeDamage = container.get(KeyManager.grenadeDamage(), PersistentDataType.STRING);

        if (event.getDamageSource().getCausingEntity() instanceof Player damager) {
            // The friendly-fire voice line plays only for direct hits from another player of the
            // victim's own team.
            if (damager != victim && grenadeDamage == null) {
                GameTeam damagerTeam = playerManager.getTeam(damager);
                GameTeam victimTeam = playerManager.getTeam(victim);
                if (damagerTeam == victimTeam) {
                    if (victimTeam == GameTeam.T) {
                        new CustomSound("counterstrike.vo.agents.phoenix.friendlyfire",
                                SoundCategory.VOICE, 1.5f).play(victim, playerManager.getTeamPlayers(GameTeam.T));
                    } else if (victimTeam == GameTeam.CT) {
                        new CustomSound("counterstrike.vo.agents.sas.friendlyfire",
                                SoundCategory.VOICE, 1.5f).play(victim, playerManager.getTeamPlayers(GameTeam.CT));
                    }
                }
            }
        }

        // A hit is lethal when its damage is at least the current health; smaller hits end the
        // handler here, uncancelled.
        if (event.getDamage() < victim.getHealth()) {
            return;
        }
        MusicKit musicKit = PlayerSettingManager.getMusicKit(victim.getUniqueId());
        if (musicKit != null) {
            BuilderMusicSound sound = musicKit.builder().deathCam;
            sound.play(victim);
        }
        event.setCancelled(true);
        // The death is cancelled, so no PlayerDeathEvent ends the scope: end it here
        if (ItemManager.getItemFromItemStack(victim.getInventory().getItemInMainHand()) instanceof Firearm firearm) {
            firearm.unzoom(victim, victim.getInventory().getItemInMainHand());
        }
        // The subclass hook runs before the kill feed and before handleDeathOrLeave updates the
        // player manager.
        playerDeathOrLeave(victim);
        String victimName = victim.getName();
        GameTeam victimTeam = playerManager.getTeam(victim);
        ChatColor victimTeamColor = victimTeam == null ? ChatColor.WHITE : victimTeam.getTeamColor();

        // There are three kill-feed cases. A C4 death shows no killer. A kill by another player
        // shows the killer and an optional assistant. Any other death is shown as a self-kill with
        // weapon X, and the top damager as assistant.
        if (Boolean.TRUE.equals(c4Explode)) {
            broadcast("player-death-no-killer", playerManager.getPlayers(),
                    Map.of(
                            "%weapon%", ChatColor.RED + "C4",
                            "%info%", "",
                            "%victim%", victimTeamColor + victimName
                    ));
        } else if (event.getDamageSource().getCausingEntity() instanceof Player killer && !killer.equals(victim)) {
            // The assistant is the player who dealt the most recorded damage to the victim, not
            // counting the killer.
            UUID assistantUUID = findAssistant(victim, killer);
            String killerName = killer.getName();
            String weaponName;
            CustomItem weapon = null;
            Equipment killerEquipment = playerManager.getPlayerEquipment(killer);

            // For grenade damage the weapon is the grenade item named by the marker; otherwise it
            // is the killer's current item. Any missing piece shows a fixed placeholder name and
            // leaves weapon null, so no kill reward is paid.
            if (grenadeDamage != null) {
                CustomItem itemClass = ItemManager.getItem(grenadeDamage);
                if (itemClass == null) {
                    weaponName = "空";
                } else {
                    weapon = itemClass;
                    weaponName = itemClass.getCustomName();
                }
            } else if (killerEquipment == null) {
                weaponName = "空";
            } else {
                weapon = killerEquipment.getCurrent();
                if (weapon == null) {
                    weaponName = "空";
                } else {
                    weaponName = weapon.getCustomName();
                }
            }

            GameTeam killerTeam = playerManager.getTeam(killer);
            ChatColor killerTeamColor = killerTeam == null ? ChatColor.WHITE : killerTeam.getTeamColor();
            String infoString = "";
            Boolean headshot = container.get(KeyManager.damageHeadshot(), PersistentDataType.BOOLEAN);
            if (Boolean.TRUE.equals(headshot)) {
                infoString += ChatColor.RED + " @←";
            }

            Player assistant;
            // The assistant must still be online for Bukkit.getPlayer to return them; otherwise
            // the plain feed is used.
            if (assistantUUID != null && (assistant = Bukkit.getPlayer(assistantUUID)) != null) {
                GameTeam assistantTeam = playerManager.getTeam(assistant);
                ChatColor assistantTeamColor = assistantTeam == null ? ChatColor.WHITE : assistantTeam.getTeamColor();
                String assistantName = assistant.getName();
                broadcast("player-death-with-assistance", playerManager.getPlayers(),
                        Map.of(
                                "%killer%", killerTeamColor + killerName,
                                "%assistant%", assistantTeamColor + assistantName,
                                "%weapon%", weaponName,
                                "%info%", infoString,
                                "%victim%", victimTeamColor + victimName
                        ));
            } else {
                broadcast("player-death", playerManager.getPlayers(),
                        Map.of(
                                "%killer%", killerTeamColor + killerName,
                                "%weapon%", weaponName,
                                "%info%", infoString,
                                "%victim%", victimTeamColor + victimName
                        ));
            }

            // Killing a teammate costs 300; killing an enemy pays the weapon's own kill reward.
            if (victimTeam == killerTeam) {
                moneyManager.removeMoney(killer, 300);
                MessageSender.send(killer, "kill-teammates", Map.of("%money%", String.valueOf(300), "%remain%", String.valueOf(moneyManager.getMoney(killer))));
            } else {
                if (weapon != null) {
                    int reward = weapon.getKillReward();
                    moneyManager.addMoney(killer, reward);
                    MessageSender.send(killer, "kill-enemy", Map.of("%weapon%", weapon.getCustomName(), "%money%", String.valueOf(reward), "%remain%", String.valueOf(moneyManager.getMoney(killer))));
                }
            }
        } else {
            UUID assistantUUID = findAssistant(victim, null);
            Player assistant;
            // Also falls back to the plain feed when the top damager is the victim.
            if (assistantUUID == null || (assistant = Bukkit.getPlayer(assistantUUID)) == null || assistant == victim) {
                broadcast("player-death", playerManager.getPlayers(),
                        Map.of(
                                "%killer%", victimTeamColor + victimName,
                                "%weapon%", "X",
                                "%info%", "",
                                "%victim%", victimTeamColor + victimName
                        ));
            } else {
                GameTeam assistantTeam = playerManager.getTeam(assistant);
                ChatColor assistantTeamColor = assistantTeam == null ? ChatColor.WHITE : assistantTeam.getTeamColor();
                String assistantName = assistant.getName();
                broadcast("player-death-with-assistance", playerManager.getPlayers(),
                        Map.of(
                                "%killer%", victimTeamColor + victimName,
                                "%assistant%", assistantTeamColor + assistantName,
                                "%weapon%", "X",
                                "%info%", "",
                                "%victim%", victimTeamColor + victimName
                        ));
            }
        }
        // Runs after the feed, so the round-end check sees this death.
        handleDeathOrLeave(victim, false);
    }

    /**
     * Shared tail for deaths and leaves. A leaver's money entry is dropped and any damage recorded
     * against the player is forgotten. Then, by phase: between rounds the player is only marked
     * dead; in a started round they are marked dead and checkRoundEnd may end the round with 3250
     * to the winner; in warmup the player is reset.
     */
    private void handleDeathOrLeave(@NotNull Player player, boolean isLeave) {
        if (isLeave) {
            moneyManager.removePlayer(player);
        }
        playerInjured.remove(player.getUniqueId());
        if (isRoundBetween()) {
            playerManager.playerDeath(player, isLeave);
        } else if (isGameStarted()) {
            playerManager.playerDeath(player, isLeave);
            GameTeam winner = checkRoundEnd();
            if (winner != null) {
                endRound(winner, 3250, false);
            }
        } else {
            playerManager.resetPlayer(player);
        }
    }

    /**
     * Sorts the victim's damage totals from highest to lowest and returns the first damager that
     * is not the killer. Returns null when there is no record or the killer is the only damager;
     * entries with equal totals come in no fixed order.
     */
    private @Nullable UUID findAssistant(@NotNull Player victim, @Nullable Player killer) {
        Map<UUID, Double> damageMap = playerInjured.get(victim.getUniqueId());
        if (damageMap == null) {
            return null;
        }
        for (Map.Entry<UUID, Double> entry : damageMap.entrySet().stream().sorted(Map.Entry.<UUID, Double>comparingByValue().reversed()).toList()) {
            if (killer != null && entry.getKey().equals(killer.getUniqueId())) {
                continue;
            }
            return entry.getKey();
        }
        return null;
    }

    /**
     * Sums direct player-on-player hits per victim and attacker; for example, hits of 4 and 6 from
     * one attacker store 10. Assists are computed from these sums.
     */
    @EventHandler
    public void onEntityDamageByEntity(@NotNull EntityDamageByEntityEvent event) {
        if (event.getDamager() instanceof Player damager) {
            if (event.getEntity() instanceof Player player) {
                Map<UUID, Double> map = playerInjured.computeIfAbsent(player.getUniqueId(), k -> new HashMap<>());
                map.merge(damager.getUniqueId(), event.getDamage(), Double::sum);
            }
        }
    }

    /**
     * Pins food at 6 for in-game players on every hunger change; at 6 or less Minecraft does not
     * let a player sprint.
     */
    @EventHandler
    public void onPlayerFoodLevelChange(@NotNull FoodLevelChangeEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        if (!playerManager.isInGame(player)) {
            return;
        }
        event.setFoodLevel(6);
    }

    /**
     * Opens the buy menu built for the player's team. A player with no team, or a missing menu,
     * gets nothing.
     */
    protected void openShopMenu(Player player) {
        GameTeam team = playerManager.getTeam(player);
        if (team == null) {
            return;
        }

        Gui gui = GuiManager.getGui(GuiManager.GuiType.BUY_MENU);
        if (gui != null) {
            Inventory shopMenu = gui.createInventory(player, team);
            player.openInventory(shopMenu);
        }
    }

    /**
     * Closes the buy menu for every player of this game.
     */
    protected void closeShopMenuAll() {
        Gui gui = GuiManager.getGui(GuiManager.GuiType.BUY_MENU);
        if (gui != null) {
            gui.closeAll(playerManager.getPlayers());
        }
    }

    /**
     * Any chat message from an in-game player plays a talk sound to every player of the game.
     */
    @EventHandler
    public void onPlayerChat(@NotNull AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        if (playerManager.isInGame(player)) {
            // Chat comes on its own thread: the sounds are played on the main thread
            new BukkitRunnable() {
                @Override
                public void run() {
                    for (Player member : playerManager.getPlayers()) {
                        new CustomSound("counterstrike.common.talk", SoundCategory.AMBIENT).play(member);
                    }
                }
            }.runTask(CounterStrike.getPlugin());
        }
    }
}
