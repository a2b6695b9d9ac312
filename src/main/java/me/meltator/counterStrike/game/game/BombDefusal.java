/*
 * Runs the C4 bomb-defusal round flow on top of CounterStrikeGame. At round start one random T
 * gets the bomb and every player is held on an ItemDisplay mount for the buying phase. The active
 * phase then ends either on a timeout, which CT wins, or on a completed plant. A plant is a
 * 3-second hold on a bomb site. It spawns a TNT display, switches to BOMB_DETONATION and starts a
 * beep task whose rate and range grow toward the explosion. A CT right-click near the bomb
 * schedules a delayed defuse. Planter, defuser, their mounts and tasks, and the bomb location are
 * shared fields, reset by cleanRound and the cancel helpers.
 */
package me.meltator.counterStrike.game.game;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import me.meltator.counterStrike.CounterStrike;
import me.meltator.counterStrike.KeyManager;
import me.meltator.counterStrike.buildManager.ItemManager;
import me.meltator.counterStrike.config.MainConfig;
import me.meltator.counterStrike.core.CustomSound;
import me.meltator.counterStrike.core.item.C4Bomb;
import me.meltator.counterStrike.core.item.CustomItem;
import me.meltator.counterStrike.game.GameTeam;
import me.meltator.counterStrike.game.mapManagement.BombSite;
import me.meltator.counterStrike.game.mapManagement.GameMap;
import me.meltator.counterStrike.game.playerManagement.Equipment;
import me.meltator.counterStrike.utility.Formatter;
import me.meltator.counterStrike.utility.MathUtil;
import me.meltator.counterStrike.utility.item.ItemDataUtil;
import me.meltator.counterStrike.utility.message.MessageSender;
import me.meltator.counterStrike.utility.player.EntityMidairChecker;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Transformation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * C4 炸弹与拆除游戏模式
 * 实现 C4 炸弹的放置、拆弹、爆炸等逻辑
 */
public class BombDefusal extends CounterStrikeGame {
    // C4 放置过程中按键音效的时间点，单位：毫秒
    private static final long[] bombButtonTime = {
            560, 840, 1140, 1340, 1570, 1860, 2080
    };
    /**
     * Beep gap in ticks, 20 + k·x, with x in seconds since the plant. With k = -17/bombExplodeTime
     * the gap shrinks from 20 ticks to 3 ticks at detonation. For a 40 s fuse at 20 s: -0.425·20 +
     * 20 = 11.5 ticks, which is 575 ms.
     */
    private static double getInterval(double k, double x) {
        return k * x + 20;
    }
    /**
     * Beep range, 16 + k·x, passed as the last CustomSound argument. With k = 54/bombExplodeTime
     * it grows from 16 to 70. For a 40 s fuse at 20 s it is 16 + 1.35·20 = 43.
     */
    private static double getDistance(double k, double x) {
        return k * x + 16;
    }
    private final int buyTime = 15; // 购买时间 15 秒
    private final int roundTime = 90; // 回合时间 90 秒
    /**
     * Seconds; compared against wall-clock milliseconds as plantTime * 1000L, so 3000 ms.
     */
    private final long plantTime = 3; // C4 放置时间 3秒
    /**
     * Seconds; converted to 200 game ticks (×20) before MathUtil.getActualTickTime is applied.
     */
    private final long defuseTime = 10; // C4 拆除时间 10秒
    /**
     * Seconds, read once when the game object is built. It is also the divisor of both beep slopes
     * in startBombTicking.
     */
    private final int bombExplodeTime = MainConfig.getConfig().bombExplosionTime; // 配置文件中获取 C4 爆炸时间
    private final int roundBetweenTime = 5; // 回合间休息时间 5秒
    
    /**
     * Read every tick by playerFreezeTask; setting it false makes that task remove all mount
     * displays and cancel itself on its next run.
     */
    private boolean freezeMove = false;

    public BombDefusal(GameMap gameMap) {
        super(gameMap);
    }

    /**
     * Ending the game only cancels round tasks and removes spawned displays; no team result is
     * decided here.
     */
    @Override
    protected void gameEnd() {
        cleanRound();
    }

    /**
     * Order matters: cleanRound drops last round's tasks and displays first, then planter/defuser
     * state is cleared before the new buy-phase mounts start.
     */
    @Override
    protected void roundBegin() {
        // 回合开始逻辑
        cleanRound();
        unfreezePlanter();
        unfreezeDefuser();
        freezePlayers(true); // 冻结玩家移动
        // 重置所有 T 的 C4 炸弹数量为 0
        for (Player player: playerManager.getTeamPlayers(GameTeam.T)) {
            // Ensures an Equipment exists before clearing its flag, so every T starts without the
            // bomb and only the carrier picked next holds it.
            Equipment equipment = playerManager.createPlayerEquipmentIfAbsent(player);
            equipment.setHasC4Bomb(false);
        }
        // 随机分配C4 炸弹
        giveBombToRandomT();
        // 设置当前游戏阶段为“购买阶段”，购买时间结束后进入“进行阶段”
        setCurrentGamePhase(GamePhase.BUYING, buyTime * 1000L, () -> {
            freezePlayers(false); // 解冻玩家移动
            MessageSender.broadcast("round-begin", playerManager.getPlayers());

            // 设置当前游戏阶段为“进行阶段”，进行时间结束后结束回合
            setCurrentGamePhase(GamePhase.ACTIVE, roundTime * 1000L, () -> {
                // Reaching the end of the active phase with no plant gives CT the round; endRound
                // is called with CT, 3250 and false.
                endRound(GameTeam.CT, 3250, false);
                setCurrentGamePhase(GamePhase.ROUND_BETWEEN, roundBetweenTime * 1000L, null);
            });
        });
    }

    /**
     * Returns the winning team, or null while the round continues.
     */
    @Override
    protected @Nullable GameTeam checkRoundEnd() {
        boolean tAlive = playerManager.alive(GameTeam.T);
        boolean ctAlive = playerManager.alive(GameTeam.CT);

        // After a plant, killing every T does not end the round, because the bomb can still
        // explode; only CT elimination gives T the win here.
        if (getCurrentGamePhase() == GamePhase.BOMB_DETONATION) {
            if (!ctAlive)
                return GameTeam.T;
            else
                return null;
        }
        if (tAlive && ctAlive)
            return null;
        // Reached when at least one side is wiped; if both are, tAlive is false and CT is
        // returned.
        return tAlive ? GameTeam.T : GameTeam.CT;
    }

    @Override
    protected void roundEnd(@NotNull GameTeam team) {
        // 回合已分胜负, 未完成的放置不再算数
        cancelPlanting();
        // T 在炸弹阶段获胜时，炸弹仍按剩余时间爆炸
        if (team == GameTeam.T && getCurrentGamePhase() == GamePhase.BOMB_DETONATION) {
            // A previous post-round explosion task is stopped so only one can fire.
            if (bombExplodeRoundBetweenTask != null) {
                bombExplodeRoundBetweenTask.cancel();
            }
            bombExplodeRoundBetweenTask = new BukkitRunnable() {
                final long startTime = System.currentTimeMillis();
                final long endTime = startTime + getCurrentGamePhaseRemainingTimeMillis();
                @Override
                public void run() {
                    if (System.currentTimeMillis() >= endTime) {
                        bombExplode();
                        c4Display.remove();
                        cancel();
                    }
                }
            };
            // Polled every tick against the wall clock rather than scheduled by tick count.
            bombExplodeRoundBetweenTask.runTaskTimer(CounterStrike.getPlugin(), 0, 1);

        }
        
        setCurrentGamePhase(GamePhase.ROUND_BETWEEN, roundBetweenTime * 1000L, null);
    }

    /**
     * Matched by UUID, so a Player reference from another event still identifies the same planter
     * or defuser.
     */
    @Override
    protected void playerDeathOrLeave(@NotNull Player player) {
        if (planter != null) {
            if (player.getUniqueId().equals(planter.getUniqueId())) {
                cancelPlanting();
            }
        }
        
        if (defuser != null) {
            if (player.getUniqueId().equals(defuser.getUniqueId())) {
                cancelDefusing();
            }
        }
    }

    // 清理回合相关内容
    private void cleanRound() {
        // 清理放置和拆除相关任务
        if (bombPlantCheck != null) {
            bombPlantCheck.cancel();
        }
        
        if (bombDefuseCheck != null) {
            bombDefuseCheck.cancel();
        }
        
        if (bombTickingTask != null) {
            bombTickingTask.cancel();
        }
        
        if (bombExplodeRoundBetweenTask != null) {
            bombExplodeRoundBetweenTask.cancel();
        }

        // The C4 model is removed, but the field keeps its reference; the same holds for the other
        // fields this method cancels or removes.
        if (c4Display != null) {
            c4Display.remove();
        }
        
        // 清理冻结效果
        if (playerLockMap != null) {
            // Removing a mount display also releases the player riding it.
            for (ItemDisplay itemDisplay: playerLockMap.values()) {
                itemDisplay.remove();
            }
        }


        if (playerFreezeTask != null) {
            playerFreezeTask.cancel();
        }

        if (planterLock != null) {
            planterLock.remove();
        }

        if (defuserLock != null) {
            defuserLock.remove();
        }

        if (planterFreezeTask != null) {
            planterFreezeTask.cancel();
        }

        if (defuserFreezeTask != null) {
            defuserFreezeTask.cancel();
        }
    }
    
    // 取消放置C4
    private void cancelPlanting() {
        // Each field is nulled after cleanup so the next plant spawns a fresh lock and
        // startFreezePlanter's guard lets a new task start.
        if (planterLock != null) {
            planterLock.remove();
            planterLock = null;
        }

        if (bombPlantCheck != null) {
            bombPlantCheck.cancel();
            bombPlantCheck = null;
        }

        // When planterFreezeMove is false the freeze task itself calls this method, so this cancel
        // also stops the task that made the call.
        if (planterFreezeTask != null) {
            planterFreezeTask.cancel();
            planterFreezeTask = null;
        }
        // 恢复玩家可移动性
        unfreezePlanter();
    }
    
    // 取消拆除C4
    private void cancelDefusing() {
        // Mirrors cancelPlanting; nulling defuserFreezeTask is what allows startFreezeDefuser to
        // run again for the next defuser.
        if (defuserLock != null) {
            defuserLock.remove();
            defuserLock = null;
        }

        if (bombDefuseCheck != null) {
            bombDefuseCheck.cancel();
            bombDefuseCheck = null;
        }

        if (defuserFreezeTask != null) {
            defuserFreezeTask.cancel();
            defuserFreezeTask = null;
        }
        // 恢复玩家可移动性
        unfreezeDefuser();
    }

    /**
     * Display the planter rides while planting, holding them in place.
     */
    private ItemDisplay planterLock = null;
    private ItemDisplay defuserLock = null;
    /**
     * Mount display per player during the buying phase; replaced by a new map on each
     * startFreezePlayers call.
     */
    private Map<Player, ItemDisplay> playerLockMap = null;
    private BukkitRunnable playerFreezeTask = null;

    /**
     * freeze the player
     */
    private void startFreezePlayers() {
        // A fresh map each time; roundBegin runs cleanRound first, which removes displays held in
        // the previous map.
        playerLockMap = new HashMap<>();
        this.playerFreezeTask = new BukkitRunnable() {
            @Override
            public void run() {
                if (freezeMove) {
                    for (Player player : playerManager.getPlayers()) {
                        ItemDisplay itemDisplay = playerLockMap.get(player);
                        if (itemDisplay == null) {
                            // A mount is spawned once per player at their current spot and reused
                            // on later ticks.
                            itemDisplay = (ItemDisplay) player.getWorld().spawnEntity(player.getLocation(), EntityType.ITEM_DISPLAY);
                            playerLockMap.put(player, itemDisplay);
                            itemDisplay.addPassenger(player);
                        }
                        // An empty mount means the player got off it; that dismount opens the shop
                        // menu, and the next line puts them back on.
                        if (itemDisplay.getPassengers().isEmpty()) {
                            openShopMenu(player);
                        }
                        itemDisplay.addPassenger(player);
                    }
                } else {
                    // Unfreezing happens here, one tick after freezeMove turns false, not inside
                    // freezePlayers.
                    for (ItemDisplay itemDisplay : playerLockMap.values()) {
                        itemDisplay.remove();
                    }
                    this.cancel();
                    playerFreezeTask = null;
                }
            }
        };
        this.playerFreezeTask.runTaskTimer(CounterStrike.getPlugin(), 0, 1);
    }

    /**
     * Freezing starts the mount task; unfreezing only flips freezeMove and closes shop menus. The
     * allowFireFrozen tag is set or removed only for players present at this call.
     */
    private void freezePlayers(boolean freeze) {
        if (freeze) {
            freezeMove = true;
            startFreezePlayers();
        } else {
            freezeMove = false;
            closeShopMenuAll();
        }
        
        for (Player player : playerManager.getPlayers()) {
            PersistentDataContainer container = player.getPersistentDataContainer();
            if (freeze) {
                // 添加时间冻结效果
                container.set(KeyManager.allowFireFrozen(), PersistentDataType.BOOLEAN, true);
            } else {
                // 解冻玩家
                container.remove(KeyManager.allowFireFrozen());
            }
        }
    }

    private Player planter = null;
    private Player defuser = null;
    /**
     * True while a plant is in progress; bombPlantCheck stops as soon as it turns false.
     */
    private boolean planterFreezeMove = false;
    private boolean defuserFreezeMove = false;
    private BukkitRunnable planterFreezeTask = null;
    private BukkitRunnable defuserFreezeTask = null;

    /**
     * freeze the planter
     */
    private void startFreezePlanter() {
        // Guard against running two freeze tasks for the same plant.
        if (planterFreezeTask != null)
            return;

        this.planterFreezeTask = new BukkitRunnable() {
            @Override
            public void run() {
                if (planterFreezeMove) {
                    if (planterLock == null) {
                        planterLock = (ItemDisplay) planter.getWorld().spawnEntity(planter.getLocation(), EntityType.ITEM_DISPLAY);
                        planterLock.addPassenger(planter);
                    }
                    // Re-added every tick so the planter is put back if they dismount.
                    planterLock.addPassenger(planter);
                } else {
                    // A false flag means planting ended or was aborted; cancelPlanting releases
                    // the lock and stops this task.
                    cancelPlanting();
                }
            }
        };

        this.planterFreezeTask.runTaskTimer(CounterStrike.getPlugin(), 0, 1);
    }

    /**
     * freeze the defuser, this is more complex cause it need to show how many time need to defuse
     */
    private void startFreezeDefuser(long defuseTick) {
        if (defuserFreezeTask != null)
            return;

        // Held in a one-element array so the anonymous runnable can decrement a local it captures.
        long[] remainingTime = {defuseTick};
        defuserFreezeTask = new BukkitRunnable() {
            @Override
            public void run() {
                if (defuserFreezeMove) {
                    if (defuserLock == null) {
                        defuserLock = (ItemDisplay) defuser.getWorld().spawnEntity(defuser.getLocation(), EntityType.ITEM_DISPLAY);
                        defuserLock.addPassenger(defuser);
                    }
                    defuserLock.addPassenger(defuser);
                } else {
                    cancelDefusing();
                }
                // Sent to CT every tick. On the tick that cancels defusing it still runs once,
                // since only the task's later runs are stopped.
                MessageSender.broadcast("bomb-defusing", playerManager.getTeamPlayers(GameTeam.CT), Map.of(
                        "%time%", Formatter.getTimeStringByTick(remainingTime[0])
                ));
                // Counts down one per tick and stops at 0 instead of going negative.
                remainingTime[0] = Math.max(remainingTime[0] - 1, 0);
            }
        };
        defuserFreezeTask.runTaskTimer(CounterStrike.getPlugin(), 0, 1);
    }

    /**
     * Tags the planter with allowFireFrozen and plantingBomb for as long as the plant lasts;
     * unfreezePlanter removes both.
     */
    private void freezePlanter(@NotNull Player planter) {
        this.planter = planter;
        planterFreezeMove = true;
        PersistentDataContainer container = planter.getPersistentDataContainer();
        container.set(KeyManager.allowFireFrozen(), PersistentDataType.BOOLEAN, true);
        container.set(KeyManager.plantingBomb(), PersistentDataType.BOOLEAN, true);

        startFreezePlanter();
    }

    /**
     * Unlike freezePlanter, no player data tags are set for the defuser.
     */
    private void freezeDefuser(@NotNull Player defuser, long defuseTick) {
        this.defuser = defuser;
        defuserFreezeMove = true;
        startFreezeDefuser(defuseTick);
    }

    /**
     * Safe to call with no planter; the tags are cleared only when one is set.
     */
    private void unfreezePlanter() {
        planterFreezeMove = false;
        if (planter != null) {
            PersistentDataContainer container = planter.getPersistentDataContainer();
            container.remove(KeyManager.allowFireFrozen());
            container.remove(KeyManager.plantingBomb());
            planter = null;
        }
    }

    private void unfreezeDefuser() {
        defuserFreezeMove = false;
        if (this.defuser != null) {
            defuser = null;
        }
    }

    // 在回合开始时随机分配 C4 炸弹
    private void giveBombToRandomT() {
        // Picks a T uniformly by skipping a random count: with 5 players, nextInt(5) = 3 skips
        // three and takes the fourth. With none, it skips 0 and the result is null.
        Set<Player> players = playerManager.getTeamPlayers(GameTeam.T);
        Player bombCarrier = players.stream()
                .skip(players.isEmpty() ? 0 : new Random().nextInt(players.size()))
                .findFirst()
                .orElse(null);
        CustomItem bombInstance = ItemManager.getItem("c4_bomb");
        // A missing c4_bomb item definition stops the round with an exception instead of starting
        // without a bomb.
        if (bombInstance == null)
            throw new NullPointerException("无法获取 C4 炸弹物品，请检查配置文件");
        ItemStack bombItem = bombInstance.getItemAmount(1);
        // With no T players the bomb is dropped at a random T spawn instead of being given out.
        if (bombCarrier == null) {
            // 如果没有找到 T 方玩家，则在地图上随机生成 C4 炸弹
            gameMap.getMapWorld().dropItemNaturally(gameMap.getRandomSpawn(GameTeam.T), bombItem);
        } else {
            // Only the equipment flag is set; updateInventory is what puts the item into the
            // carrier's inventory.
            Equipment equipment = playerManager.createPlayerEquipmentIfAbsent(bombCarrier);
            // 给玩家 C4 炸弹
            equipment.setHasC4Bomb(true);
            equipment.updateInventory();
        }
    }

    /**
     * 防止放置物被破坏的事件监听器
     */
    @EventHandler
    public void onC4Damage(@NotNull EntityDamageEvent event) {
        // Keeps the planted TNT display from being destroyed by damage.
        if (event.getEntity().equals(c4Display)) {
            event.setCancelled(true); // 防止放置物被破坏
        }
    }
    /**
     * Copy of the planter's position, taken when a plant starts. It is where the beeps play, where
     * defusers must stand within range, and the center of the explosion.
     */
    private Location bombLocation = null;
    private BombSite bombSite = null;
    private BukkitRunnable bombPlantCheck = null;
    private BukkitRunnable bombDefuseCheck = null;
    private BukkitRunnable bombTickingTask = null;
    private BukkitRunnable bombExplodeRoundBetweenTask = null;
    private ItemDisplay c4Display = null;
    // 玩家尝试放置 C4 炸弹的事件
    @EventHandler
    public void onPlayerInteractPlant(@NotNull PlayerInteractEvent event) {
        // Only main-hand events count, so one right-click starts at most one attempt.
        if (event.getHand() == EquipmentSlot.OFF_HAND)
            return;
        if (getCurrentGamePhase() != GamePhase.ACTIVE)
            return;
        if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            Player player = event.getPlayer();
            PersistentDataContainer container = player.getPersistentDataContainer();
            Boolean allowFire = container.get(KeyManager.allowFire(), PersistentDataType.BOOLEAN);
            // Only an explicit false blocks planting; a player without the tag may plant.
            if (Boolean.FALSE.equals(allowFire)) return;
            
            Location location = player.getLocation();
            // 防止在空中放置 C4
            if (EntityMidairChecker.isInMidair(player))
                return;
            // 获取手持物品
            ItemStack item = player.getInventory().getItem(EquipmentSlot.HAND);
            if (item == null || item.getType() == Material.AIR)
                return;
            CustomItem itemClass = ItemManager.getItemFromItemStack(item);
            if (itemClass == null)
                return;
            if (itemClass instanceof C4Bomb c4Bomb) {
                // Denying both results stops the normal item use and block interaction while the
                // C4 is used.
                event.setUseItemInHand(Event.Result.DENY);
                event.setUseInteractedBlock(Event.Result.DENY);

                // 检查冷却
                if (!ItemDataUtil.isCdOver(item, c4Bomb.cooldownTimeMillis())) return;
                // The cooldown starts before the site check, so a click outside a bomb site also
                // uses it up.
                ItemDataUtil.setCd(item);

                // 检查位置
                BombSite tempSite = gameMap.getBombSite(location);
                if (tempSite == null)
                    return;
                // Overwritten on every attempt, including ones later cancelled; a new attempt
                // replaces them.
                bombSite = tempSite;
                bombLocation = location.clone();

                // 玩家可以放置 C4 炸弹
                // 播放 C4 放置语音和音效
                new CustomSound("counterstrike.vo.agents.phoenix.plantingbomb", SoundCategory.VOICE, 1.5f)
                        .play(player, playerManager.getTeamPlayers(GameTeam.T));
                
                if (MainConfig.getConfig().resourcePack) {
                    World world = bombLocation.getWorld();
                    if (world != null)
                        new CustomSound("counterstrike.weapons.c4.c4_initiate", SoundCategory.AMBIENT).play(world, bombLocation);
                } else {
                    playPlantDefuseSound(player.getWorld(), bombLocation);
                }
                freezePlanter(player); // 冻结放置者
                // 开始检查放置进度
                if (bombPlantCheck != null) {
                    bombPlantCheck.cancel();
                }
                // Tracks wall-clock milliseconds. phase indexes bombButtonTime, so at 900 ms two
                // key presses (560 and 840) have played, with at most one per tick.
                bombPlantCheck = new BukkitRunnable() {
                    final long startTime = System.currentTimeMillis();
                    long elapsedMillis;
                    int phase = 0;
                    @Override
                    public void run() {
                        elapsedMillis = System.currentTimeMillis() - startTime;
                        // 检查玩家是否仍在放置
                        if (!planterFreezeMove) {
                            cancel();
                            return;
                        }
                        // 检查 C4 放置进度
                        if (phase < bombButtonTime.length && elapsedMillis >= bombButtonTime[phase]) {
                            ++phase;
                            // 播放 C4 放置按钮音效
                            new CustomSound("counterstrike.weapons.c4.key_press", SoundCategory.AMBIENT).play(player);
                        }
                        // 检查是否完成放置
                        if (elapsedMillis >= plantTime * 1000L) {
                            planterFreezeMove = false;
                            // 设置 C4 炸弹数量为 0
                            playerManager.createPlayerEquipmentIfAbsent(planter).setHasC4Bomb(false);

                            plantBomb();
                            cancel();
                        }
                    }
                };
                // Runs every tick from now until finished or cancelled.
                bombPlantCheck.runTaskTimer(CounterStrike.getPlugin(), 0, 1);
            }
        }
    }

    // 玩家尝试拆除 C4 炸弹的事件
    @EventHandler
    public void onPlayerInteractDefuse(@NotNull PlayerInteractEvent event) {
        // Only main-hand events count, so one right-click starts at most one defuse.
        if (event.getHand() == EquipmentSlot.OFF_HAND)
            return;
        if (getCurrentGamePhase() != GamePhase.BOMB_DETONATION)
            return;
        if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            Player player = event.getPlayer();
            // Teammates of the planter are excluded; any other player may defuse.
            if (playerManager.getTeam(player) == GameTeam.T)
                return;
            // Measured from the eyes, so a standing player must be within 2 blocks of the plant
            // point.
            if (player.getEyeLocation().distance(bombLocation) > 2)
                return;
            // Denied before the repeat-click check, so clicking again mid-defuse still does not
            // use the held item.
            event.setUseItemInHand(Event.Result.DENY);
            event.setUseInteractedBlock(Event.Result.DENY);
            // 正在拆除的玩家再次右键时继续拆除
            if (defuser != null && player.getUniqueId().equals(defuser.getUniqueId()))
                return;

            // Checks the block under the feet as a ground test; standing on air or other passable
            // blocks cannot start a defuse.
            Location location = player.getLocation();
            Block blockBelowPlayer = player.getWorld().getBlockAt(
                    location.getBlockX(),
                    location.getBlockY() - 1,
                    location.getBlockZ()
            );

            if (blockBelowPlayer.isPassable()) {
                return; // 玩家脚下是可通过的方块（如空气）时不能拆除
            }

            if (MainConfig.getConfig().resourcePack) {
                World world = bombLocation.getWorld();
                if (world != null)
                    new CustomSound("counterstrike.weapons.c4.c4_disarmstart", SoundCategory.AMBIENT).play(world, bombLocation);
            } else {
                playPlantDefuseSound(player.getWorld(), bombLocation);
            }

            // Drops any current defuser, so a second CT who starts defusing takes over and
            // restarts the full timer.
            cancelDefusing();

            // 10 s becomes 200 ticks before getActualTickTime; the same value drives the countdown
            // display and the delayed defuse.
            long defuseTick = MathUtil.getActualTickTime(defuseTime * 20);
            freezeDefuser(player, defuseTick); // 冻结拆除者

            // 开始检查拆除进度
            if (bombDefuseCheck != null) {
                bombDefuseCheck.cancel();
            }
            // Runs once after defuseTick. It defuses only if the flag is still true, so any cancel
            // in between voids it.
            bombDefuseCheck = new BukkitRunnable() {
                @Override
                public void run() {
                    if (defuserFreezeMove) {
                        defuserFreezeMove = false;
                        defuseBomb();
                    }
                }
            };
            bombDefuseCheck.runTaskLater(CounterStrike.getPlugin(), defuseTick);
        }
    }

    private void startBombTicking() {
        if (bombTickingTask != null) {
            bombTickingTask.cancel();
        }
        // Slopes scale to the fuse length so the curves end at the same values for any
        // bombExplodeTime.
        final double intervalSlope = -17.0 / bombExplodeTime;
        final double distanceSlope = 54.0 / bombExplodeTime;
        bombTickingTask = new BukkitRunnable() {
            final long startTime = System.currentTimeMillis();
            // Matches getDistance at x = 0. lastInterval = 2 ticks makes the first beep come 100
            // ms after the task starts.
            double distance = 16;
            long lastTickTime = System.currentTimeMillis();
            double lastInterval = 2;

            @Override
            public void run() {
                // Beeping stops 2 s before detonation with a single final sound; if the world is
                // null the task keeps beeping instead.
                if (System.currentTimeMillis() - startTime >= (bombExplodeTime * 1000L - 2000)) {
                    // 播放 C4 爆炸前音效
                    World world = bombLocation.getWorld();
                    if (world != null) {
                        new CustomSound("counterstrike.weapons.c4.nvg_on", SoundCategory.AMBIENT).play(world, bombLocation);
                        bombTickingTask = null;
                        this.cancel();
                        return;
                    }
                }
                // Throttles beeps: lastInterval is in ticks, ×50 gives ms. An interval of 11.5
                // means one beep every 575 ms.
                if (System.currentTimeMillis() - lastTickTime < lastInterval * 50) {
                    return;
                }
                World world = bombLocation.getWorld();
                if (world != null) {
                    if (MainConfig.getConfig().resourcePack) {
                        if (bombSite == BombSite.A) {
                            // 在 C4 炸弹所在位置播放 beep2 音效
                            new CustomSound("counterstrike.weapons.c4.c4_beep2", SoundCategory.AMBIENT, distance)
                                    .play(world, bombLocation);
                            // In the last 10 000 ms of the phase an extra sound plays on top of
                            // each beep.
                            if (getCurrentGamePhaseRemainingTimeMillis() <= 10000) {
                                new CustomSound("counterstrike.weapons.c4.c4_beep2_10sec", SoundCategory.AMBIENT, distance)
                                        .play(world, bombLocation);
                            }
                        } else {
                            // 在 C4 炸弹所在位置播放 beep3 音效
                            new CustomSound("counterstrike.weapons.c4.c4_beep3", SoundCategory.AMBIENT, distance)
                                    .play(world, bombLocation);
                            if (getCurrentGamePhaseRemainingTimeMillis() <= 10000) {
                                new CustomSound("counterstrike.weapons.c4.c4_beep3_10sec", SoundCategory.AMBIENT, distance)
                                        .play(world, bombLocation);
                            }
                        }
                    } else {
                        // Without the resource pack a vanilla sound stands in for both sites'
                        // beeps.
                        new CustomSound(Sound.ENTITY_EXPERIENCE_ORB_PICKUP, SoundCategory.AMBIENT, 1f, 0.9f, distance)
                                .play(world, bombLocation);
                    }
                }
                // Both curves are recomputed from time since the plant, not from the previous
                // values.
                lastTickTime = System.currentTimeMillis();
                distance = getDistance(distanceSlope, (System.currentTimeMillis() - startTime) / 1000.0);
                lastInterval = getInterval(intervalSlope, (System.currentTimeMillis() - startTime) / 1000.0);
            }
        };

        bombTickingTask.runTaskTimer(CounterStrike.getPlugin(), 0, 1);
    }

    // 在地图上放置 C4 炸弹
    private void plantBomb() {
        // The model is spawned only if the world is loaded; the phase change and beeps run either
        // way.
        World world = bombLocation.getWorld();
        if (world != null) {
            // creating display to show the c4 model
            Location displayLoc = bombLocation.clone();
            // Yaw and pitch are zeroed so the model is not tilted by where the planter was
            // looking.
            displayLoc.setYaw(0);
            displayLoc.setPitch(0);
            // Raised 0.2 blocks above the plant point, then scaled to 0.4 below.
            c4Display = (ItemDisplay) world.spawnEntity(displayLoc.clone().add(0, 0.2, 0), EntityType.ITEM_DISPLAY);
            c4Display.setItemStack(new ItemStack(Material.TNT));
            c4Display.setDisplayHeight(0.3f);
            c4Display.setDisplayWidth(0.3f);
            c4Display.setGravity(false);

            Transformation trans = c4Display.getTransformation();
            trans.getScale().set(0.4d);
            c4Display.setTransformation(trans);
            // 播放 C4 放置音效
            new CustomSound("counterstrike.weapons.c4.c4_plant_quiet", SoundCategory.AMBIENT)
                    .play(world, bombLocation);
        }

        // Called before the bomb-planted sound and the phase switch.
        playerManager.stopAllRecord();

        // 播放炸弹已安放语音
        if (MainConfig.getConfig().resourcePack) {
            playerManager.playAllSound("counterstrike.vo.announcer.bombpl", SoundCategory.VOICE, 1.5f);
        } else {
            playerManager.playAllSound(Sound.ENTITY_ENDER_DRAGON_AMBIENT, SoundCategory.VOICE, 1.5f);
        }
        // 设置游戏阶段为“炸弹爆炸阶段”
        setCurrentGamePhase(GamePhase.BOMB_DETONATION, bombExplodeTime * 1000L, () -> {
            // 如果倒计时结束，爆炸
            cancelDefusing();
            // Order in the timeout callback: an ongoing defuse is cancelled so it cannot finish
            // after the blast; the phase becomes ROUND_BETWEEN, then the explosion, then the T
            // win.
            setCurrentGamePhase(GamePhase.ROUND_BETWEEN, roundBetweenTime * 1000L, () -> {
                // 进入回合结束阶段
            });
            bombExplode();
            c4Display.remove();
            // 结束回合
            endRound(GameTeam.T, 3500, false);
        });

        // 开始 C4 倒计时滴答音效
        startBombTicking();

        // Sent after the detonation phase and the ticking task are both running.
        MessageSender.broadcast("bomb-planted", playerManager.getPlayers());
    }

    // C4 炸弹爆炸，对范围内的玩家造成伤害
    private void bombExplode() {
        // Stops beeping if the explosion comes before the 2-second cutoff ends the ticking task.
        if (bombTickingTask != null) {
            bombTickingTask.cancel();
            bombTickingTask = null;
        }

        for (Player player: playerManager.getPlayers()) {
            // Creative and spectator players are skipped; every other player in the game is
            // checked.
            if (player.getGameMode() == GameMode.CREATIVE || player.getGameMode() == GameMode.SPECTATOR) {
                continue; // 创造和旁观模式玩家不受伤害
            }
            double distance = player.getLocation().distance(bombLocation);
            // Linear falloff: at 10 blocks 45 − 16 = 29 damage; at 28.125 blocks and beyond it is
            // 0.
            double damage = Math.max(-1.6 * distance + 45, 0); // 根据距离计算伤害 = max(-1.6 * distance + 45, 0)
            PersistentDataContainer container = player.getPersistentDataContainer();
            // The tag exists only around the damage call, so handlers of that damage can tell it
            // came from the C4.
            container.set(KeyManager.damageC4Explode(), PersistentDataType.BOOLEAN, true); // 标记为 C4 爆炸伤害
            if (damage > 0)
                player.damage(damage);
            container.remove(KeyManager.damageC4Explode());
        }

        // 播放爆炸效果和音效
        World world = bombLocation.getWorld();
        if (world != null) {
            // 创建爆炸效果和音效
            world.spawnParticle(Particle.EXPLOSION_EMITTER, bombLocation, 2, 2, 2, 0, 4, null, true);
            world.spawnParticle(Particle.SMOKE, bombLocation, 0, 0, 0, 0.2, 100, null, true);
            world.spawnParticle(Particle.FLAME, bombLocation, 0, 0, 0, 0.1, 50, null, true);
            if (MainConfig.getConfig().resourcePack) {
                new CustomSound("counterstrike.weapons.c4.c4_exp_deb", SoundCategory.AMBIENT).play(world, bombLocation);
                new CustomSound("counterstrike.weapons.c4.c4_explode", SoundCategory.AMBIENT).play(world, bombLocation);
            } else {
                // Without the resource pack, three vanilla sounds at pitches 1.1, 0.8 and 0.7 form
                // the blast.
                new CustomSound(Sound.ENTITY_GENERIC_EXPLODE, SoundCategory.AMBIENT, 1f, 1.1f, 150).play(world, bombLocation);
                new CustomSound(Sound.ENTITY_GENERIC_EXPLODE, SoundCategory.AMBIENT, 1f, 0.8f, 150).play(world, bombLocation);
                new CustomSound(Sound.ENTITY_WARDEN_SONIC_BOOM, SoundCategory.AMBIENT, 1f, 0.7f, 150).play(world, bombLocation);
            }
        }
    }

    // 拆除 C4 炸弹，CT 方获胜
    private void defuseBomb() {
        // Stops beeping before the defuse sound plays.
        if (bombTickingTask != null) {
            bombTickingTask.cancel();
            bombTickingTask = null;
        }

        // 播放音效
        World world = bombLocation.getWorld();
        // The finish sound plays only if the world is loaded; the round still ends either way.
        if (world != null) {
            new CustomSound("counterstrike.weapons.c4.c4_disarmfinish", SoundCategory.AMBIENT)
                    .play(world, bombLocation);
        }

        // 结束回合
        endRound(GameTeam.CT, 3500, true);

        // 进入回合结束阶段
        setCurrentGamePhase(GamePhase.ROUND_BETWEEN, roundBetweenTime * 1000L, () -> {
        });

        // 移除c4显示实体
        c4Display.remove();

        // Sent after the round is ended and the model removed.
        MessageSender.broadcast("bomb-defused", playerManager.getPlayers());
    }

    /**
     * 切换物品
     */
    @EventHandler
    public void onPlayerSwitchItem(@NotNull PlayerItemHeldEvent event) {
        // Changing the held hotbar slot cancels a plant or defuse in progress.
        Player player = event.getPlayer();
        if (planter != null && player.getUniqueId().equals(planter.getUniqueId())) {
            cancelPlanting();
        }
        
        if (defuser != null && player.getUniqueId().equals(defuser.getUniqueId())) {
            cancelDefusing();
        }
    }

    /**
     * 玩家退出
     */
    @EventHandler
    public void onPlayerQuit(@NotNull PlayerQuitEvent event) {
        // Also handled by playerDeathOrLeave; repeats are harmless because the cancel helpers null
        // each field they clear.
        Player player = event.getPlayer();
        if (planter != null && player.getUniqueId().equals(planter.getUniqueId())) {
            cancelPlanting();
        }
        
        if (defuser != null && player.getUniqueId().equals(defuser.getUniqueId())) {
            cancelDefusing();
        }
    }

    /**
     * Only the defuser is affected; a left-click does not cancel planting.
     */
    @EventHandler
    public void onPlayerLeftClick(@NotNull PlayerInteractEvent event) {
        Player player = event.getPlayer();
        if (defuser != null && player.getUniqueId().equals(defuser.getUniqueId())) {
            if (event.getAction() == Action.LEFT_CLICK_BLOCK || event.getAction() == Action.LEFT_CLICK_AIR) {
                // 玩家左键点击方块或点击空气
                cancelDefusing();
            }
        }
    }

    // 无资源包时，用三次经验球音效模拟按键声
    private void playPlantDefuseSound(World world, Location location) {
        // Three presses 1, 4 and 7 ticks after the call (each through getActualTickTime), with 20
        // as the range argument.
        CustomSound sound = new CustomSound(Sound.ENTITY_EXPERIENCE_ORB_PICKUP, SoundCategory.AMBIENT, 1f, 0.9f, 20);
        new BukkitRunnable() {
            @Override
            public void run() {
            sound.play(world, location);
            }
        }.runTaskLater(CounterStrike.getPlugin(), MathUtil.getActualTickTime(1));
        new BukkitRunnable() {
            @Override
            public void run() {
            sound.play(world, location);
            }
        }.runTaskLater(CounterStrike.getPlugin(), MathUtil.getActualTickTime(4));
        new BukkitRunnable() {
            @Override
            public void run() {
            sound.play(world, location);
            }
        }.runTaskLater(CounterStrike.getPlugin(), MathUtil.getActualTickTime(7));
    }
}
