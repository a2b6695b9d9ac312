package me.meltator.counterStrike;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.meltator.counterStrike.game.GameManager;

import org.bukkit.GameMode;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

// Jobs 10 to 14: one bomb-defusal game on dust2 played by four players, step by step (the game clock is real time)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GameTest extends StandInTest {

    // Terrorists and counter-terrorists, as the game put them on its scoreboard teams
    static String t1, t2, ct1, ct2;

    // The terrorist who got the C4 in the first round
    static String planter;

    @BeforeAll
    static void joinTheGame() throws IOException {

        // A bomb ticks 16 s here, so that a defuse (10 s) and an explosion both fit in the test
        Path config = serverDir.resolve("plugins/CounterStrike/config.yml");
        // The replace only takes effect if the config holds exactly "bomb_explosion_time: 40".
        Files.writeString(config, Files.readString(config).replace("bomb_explosion_time: 40", "bomb_explosion_time: 16"));
        // A second menu listens to clicks too, but only in its own inventory
        Path guis = serverDir.resolve("plugins/CounterStrike/guis");
        // With two menus loaded, a click must still buy once; see the $500 check below.
        Files.copy(guis.resolve("buy_menu.yml"), guis.resolve("second_menu.yml"));
        run("cts reload", "cts game create dust2");
        List<String> ts = new ArrayList<>(), cts = new ArrayList<>();
        Scoreboard scoreboard = server.server().getScoreboardManager().getMainScoreboard();
        for (String name : List.of("p1", "p2", "p3", "p4")) {
            run("join " + name, "op " + name, "cts game add_player dust2 " + name);
            (scoreboard.getTeam("dust2T").hasEntry(name) ? ts : cts).add(name);
        }
        // Four players are split two and two.
        assertEquals(2, ts.size());
        assertEquals(2, cts.size());
        assertTrue(cts.stream().allMatch(name -> scoreboard.getTeam("dust2CT").hasEntry(name)));
        t1 = ts.get(0);
        t2 = ts.get(1);
        ct1 = cts.get(0);
        ct2 = cts.get(1);

    }

    // Waits until a line contains the text (at most that many ticks); the lines printed meanwhile
    private static List<String> waitFor(String text, int maxTicks) {

        List<String> output = new ArrayList<>();
        // Polls in steps of 5 ticks, so up to 4 more ticks may pass after the text appears. If the
        // text is missing, assertPrinted fails the test.
        for (int ticks = 0; ticks < maxTicks && output.stream().noneMatch(line -> line.contains(text)); ticks += 5) {
            output.addAll(server.waitTicks(5));
        }
        assertPrinted(output, text);
        return output;

    }

    private static void assertNotPrinted(List<String> output, String text) {

        assertFalse(output.stream().anyMatch(line -> line.contains(text)), () -> "a line with \"" + text + "\" in " + output);

    }

    private static int money(String name) {

        return GameManager.getPlayerMoney(server.player(name));

    }

    // Job 14 (warmup): the knife stays, hands are not swapped, clicks move nothing; the C4 and a second pistol go only to who may carry them
    @Test
    @Order(1)
    void loadoutRulesHoldInTheGame() {

        run("tp " + t1 + " 0.5 64 10.5 0 0", "tp " + ct1 + " 20.5 64 10.5");
        // With the knife held, drop, swap and click must all change nothing.
        List<String> output = run("slot " + t1 + " 2", "drop " + t1, "swap " + t1, "click " + t1 + " 1", "status " + t1);
        assertPrinted(output, "status " + t1 + " slot 2 匕首 (knife_t)");
        assertPrinted(output, "status " + t1 + " slot 1 Glock-18 (glock_18)");
        // No cursor line means the click picked nothing up.
        assertNotPrinted(output, t1 + " cursor");
        assertNotPrinted(output, "off_hand");

        // The C4 and the pistol land 3 blocks ahead: the CT, who has a pistol, takes neither; the T takes both back
        run("as " + t1 + " cts get c4_bomb", "slot " + t1 + " 0", "drop " + t1, "slot " + t1 + " 1", "drop " + t1,
                "tp " + t1 + " -20.5 64 10.5", "tp " + ct1 + " 0.5 64 13.8", "wait 45");
        // The CT stood on the dropped items for 45 ticks and took neither.
        output = run("status " + ct1);
        assertNotPrinted(output, "glock_18");
        assertNotPrinted(output, "c4_bomb");
        // The terrorist picks both items back up within 5 ticks.
        output = run("tp " + t1 + " 0.5 64 13.8", "wait 5", "status " + t1);
        assertPrinted(output, "status " + t1 + " slot 1 Glock-18 (glock_18)");
        assertPrinted(output, "status " + t1 + " slot 4 C4 炸弹 (c4_bomb)");

    }

    // Job 10 (warmup): a killed player is back at once at his spawn; money stops at 16000
    @Test
    @Order(2)
    void warmupRespawnsAtOnceAndMoneyStopsAt16000() {

        run("tp " + t1 + " 0.5 64 5.5", "tp " + ct1 + " 0.5 64 0.5 0 0", "as " + ct1 + " cts get awp", "slot " + ct1 + " 0", "wait 20", "left " + ct1, "wait 2");
        List<String> output = run("right " + ct1, "status " + t1);
        assertPrinted(output, ct1 + " [AWP] @← " + t1);
        // A $100 kill reward still leaves $16000, so the balance stays capped.
        assertPrinted(output, ct1 + " chat 使用 AWP 击杀敌人 +$100 (剩余 $16000)");
        // Full health and a spawn coordinate mean the player respawned at once.
        assertPrinted(output, "status " + t1 + " health 20.00 mode ADVENTURE at -4");

    }

    // Jobs 10 and 11: the game starts, players are frozen in the buy phase; sneaking opens the buy menu, a click buys
    @Test
    @Order(3)
    void sneakingInTheBuyPhaseOpensTheBuyMenuAndAClickBuys() {

        List<String> output = run("cts game start dust2", "wait 2");
        assertPrinted(output, t1 + " chat 游戏开始! 地图: dust2");
        assertPrinted(output, ct2 + " chat 购买阶段, 你有 $800");
        // Colour codes are stripped before the boss bar's timer is read.
        assertTrue(output.stream().anyMatch(line -> line.startsWith(t1 + " bossbar") && line.replaceAll("§.", "").contains("| 00:14 |")), output::toString);
        // The teleport had no effect: the frozen player is still at his spawn.
        assertPrinted(run("tp " + t1 + " 0.5 64 10.5", "status " + t1), "status " + t1 + " health 20.00 mode ADVENTURE at -4");

        assertPrinted(run("sneak " + t1 + " on", "wait 2"), t1 + " inventory open 购买菜单");
        output = run("sneak " + t1 + " off", "click " + t1 + " 4", "status " + t1);
        assertPrinted(output, "status " + t1 + " slot 1 P250 (p250)");
        // $800 − $500 = $300 for one P250, taken only once even with a second menu listening.
        assertEquals(500, money(t1));

    }

    // Job 11: the menu sells only what the team may buy, with the money the player has, up to the loadout limits
    @Test
    @Order(4)
    void buyingTakesTheMoneyAndStaysWithinTheLimits() {

        run("sneak " + ct1 + " on", "wait 2", "sneak " + ct1 + " off");
        assertPrinted(run("click " + ct1 + " 39", "status " + ct1), "status " + ct1 + " slot 6 闪光弹 (flashbang) x1");
        // Two flashbangs at most; an M4A4 costs more than is left; the Glock-18 is for terrorists
        List<String> output = run("click " + ct1 + " 39", "click " + ct1 + " 39", "click " + ct1 + " 30", "click " + ct1 + " 0", "status " + ct1);
        assertPrinted(output, "status " + ct1 + " slot 6 闪光弹 (flashbang) x2");
        assertNotPrinted(output, "m4a4");
        assertNotPrinted(output, "glock_18");
        // $800 − $400 = $400 for two flashbangs. The third flashbang, the M4A4 and the Glock-18
        // took no money.
        assertEquals(400, money(ct1));

    }

    // Job 13: the C4 is planted only inside a bomb site, and switching item stops the planting
    @Test
    @Order(5)
    void plantingNeedsASiteAndStopsWhenThePlanterSwitchesItem() {

        waitFor("回合开始!", 340);
        run("wait 2");
        // The C4 goes to one of the two terrorists.
        planter = run("status " + t1).stream().anyMatch(line -> line.contains("c4_bomb")) ? t1 : t2;
        // The spawn is outside every bomb site, so no planting starts.
        assertNotPrinted(run("tp " + planter + " 0.5 64 0.5", "slot " + planter + " 4", "right " + planter), "plantingbomb");

        run("wait 12", "tp " + planter + " 0.5 64 30.5");
        assertPrinted(run("right " + planter), "plantingbomb");
        // The switch happens 20 ticks in, and the next 65 ticks would be enough for a whole plant,
        // yet the C4 stays in slot 4.
        List<String> output = run("wait 20", "slot " + planter + " 1", "wait 65", "status " + planter);
        assertNotPrinted(output, "炸弹已安放");
        assertPrinted(output, "status " + planter + " slot 4 C4 炸弹 (c4_bomb)");

    }

    // Job 13: a planted bomb is defused by a CT in 10 s (switching item stops it) and the CTs win the round
    @Test
    @Order(6)
    void aTerroristPlantsTheBombAndACounterTerroristDefusesIt() {

        // The planter is held in place for the 3 s
        List<String> output = run("slot " + planter + " 4", "right " + planter, "wait 2", "tp " + planter + " 2.5 64 30.5", "wait 65", "status " + planter);
        assertPrinted(output, "炸弹已安放!");
        // The teleport to x 2.5 is ignored while planting.
        assertPrinted(output, "status " + planter + " health 20.00 mode ADVENTURE at 0.50 64.00 30.50");
        // After planting, the C4 is gone from the inventory.
        assertNotPrinted(output, "c4_bomb");

        output = run("tp " + ct2 + " 0.5 64 31.5", "slot " + ct2 + " 8", "right " + ct2, "wait 20");
        assertPrinted(output, ct2 + " subtitle 正在拆除炸弹");
        run("slot " + ct2 + " 7");
        // After the switch, the next 10 ticks may show at most one distinct defuse line.
        long countdown = server.waitTicks(10).stream().filter(line -> line.contains("正在拆除炸弹")).distinct().count();
        assertTrue(countdown <= 1, "the defuse went on after the switch");

        run("right " + ct2);
        output = waitFor("炸弹已拆除!", 240);
        // Winners get $3500 and losers get $1900.
        assertPrinted(output, ct1 + " chat 本回合获胜! 1 : 0 (+$3500)");
        assertPrinted(output, planter + " chat 本回合失利! 0 : 1 (+$1900)");

    }

    // Job 10: 5 s later the next round begins: everyone back at a spawn with the rewards, the score on the boss bar
    @Test
    @Order(7)
    void theNextRoundKeepsTheScoreAndPaysTheRewards() {

        List<String> output = waitFor("购买阶段", 120);
        // $400 + $3500 = $3900 for ct1, and $500 + $1900 = $2400 for t1.
        assertPrinted(output, ct1 + " chat 购买阶段, 你有 $3900");
        assertPrinted(output, t1 + " chat 购买阶段, 你有 $2400");
        output = run("wait 2", "status " + ct2);
        assertPrinted(output, "status " + ct2 + " health 20.00 mode ADVENTURE at 4");
        // The boss bar shows the CT score 1, a timer of 00:1x, and the terrorist score 0.
        assertTrue(output.stream().anyMatch(line -> line.startsWith(ct2 + " bossbar") && line.replaceAll("§.", "").matches(".* 1 \\| 00:1\\d \\| 0 .*")), output::toString);

    }

    // Job 12: a kill makes a spectator who drops his gear; kill feed with assist and headshot, kill reward, team-kill penalty;
    // the round ends when the last terrorist is gone, and the losers' bonus has grown
    @Test
    @Order(8)
    void killsAreFedAndPaidAndTheRoundEndsWhenATeamIsOut() {

        waitFor("回合开始!", 340);
        run("wait 2", "tp " + t1 + " 0.5 64 5.5", "tp " + t2 + " -20.5 64 -20.5", "tp " + ct2 + " 2.5 64 5.5 90 0", "tp " + ct1 + " 0.5 64 0.5 0 0",
                "as " + ct1 + " cts get awp", "slot " + ct1 + " 0", "slot " + ct2 + " 2");
        // ct2's knife hit counts as an assist for the later kill.
        assertPrinted(run("left " + ct2, "wait 2"), t1 + " hurt");
        List<String> output = run("wait 20", "left " + ct1, "wait 2", "right " + ct1, "status " + t1);
        // The feed names the killer, then the assister.
        assertPrinted(output, ct2 + " chat " + ct1 + " + " + ct2 + " [AWP] @← " + t1);
        // $3900 + $100 = $4000.
        assertPrinted(output, ct1 + " chat 使用 AWP 击杀敌人 +$100 (剩余 $4000)");
        assertTrue(output.stream().filter(line -> line.startsWith("status " + t1)).allMatch(line -> line.contains("mode SPECTATOR")), output::toString);
        // The dead player's P250 lies within 2 blocks of him.
        assertTrue(server.world().getEntitiesByClass(Item.class).stream().anyMatch(item -> item.getItemStack().getItemMeta().getDisplayName().contains("P250")
                && item.getLocation().distance(server.player(t1).getLocation()) < 2));

        run("tp " + ct2 + " -4.5 64 0.5", "tp " + ct1 + " 0.5 64 0.5 90 0", "wait 35", "left " + ct1, "wait 2");
        output = run("right " + ct1);
        // $4000 − $300 = $3700 for killing a teammate.
        assertPrinted(output, ct1 + " chat 你击杀了队友, 扣除 $300 (剩余 $3700)");
        // A team kill does not end the round.
        assertNotPrinted(output, "本回合");

        // A player who is not in the game leaves the server as he was
        run("join visitor");
        Player visitor = server.player("visitor");
        assertNotPrinted(run("quit visitor"), "本回合");
        assertEquals(GameMode.SURVIVAL, visitor.getGameMode());

        output = run("quit " + t2);
        // The last terrorist quitting ends the round. After a second loss, the losers' bonus has
        // grown from $1900 to $2400.
        assertPrinted(output, ct1 + " chat 本回合获胜! 2 : 0 (+$3250)");
        assertPrinted(output, t1 + " chat 本回合失利! 0 : 2 (+$2400)");

    }

    // Job 13: the bomb goes off when its time is up: it hurts everyone around it, and the terrorists win the round once
    @Test
    @Order(9)
    void theBombExplodesHurtsThoseAroundItAndTheTerroristsWin() {

        waitFor("回合开始!", 440);
        List<String> output = run("wait 2", "tp " + t1 + " 0.5 64 30.5", "tp " + ct1 + " 3.5 64 32.5", "tp " + ct2 + " -2.5 64 32.5",
                "slot " + t1 + " 4", "right " + t1, "wait 65", "tp " + t1 + " 0.5 64 10.5");
        assertPrinted(output, "炸弹已安放!");
        // A 16 s bomb takes 320 ticks, which fits in 360.
        output = waitFor("本回合", 360);
        // The round-end lines and the explosion damage may follow a few ticks later.
        output.addAll(server.waitTicks(5));
        assertPrinted(output, "[C4] " + ct1);
        assertPrinted(output, "[C4] " + ct2);
        // Standing 20 blocks from the bomb, t1 takes 13 damage and is left with 7 health.
        assertPrinted(output, t1 + " hurt 13.00 health 7.00");
        // Exactly one win line shows that the round was won only once.
        assertEquals(List.of(t1 + " chat 本回合获胜! 1 : 2 (+$3500)"), output.stream().filter(line -> line.startsWith(t1 + " chat 本回合")).toList());
        // The CTs' first loss after two wins pays $1400.
        assertPrinted(output, ct2 + " chat 本回合失利! 2 : 1 (+$1400)");

    }

    // Jobs 7 and 13: a player removed from the game while defusing defuses nothing, while planting plants nothing;
    // nor is a bomb planted once the round is decided
    @Test
    @Order(10)
    void aPlayerRemovedMidwayNeitherDefusesNorPlants() {

        waitFor("回合开始!", 440);
        List<String> output = run("wait 2", "tp " + t1 + " 0.5 64 30.5", "slot " + t1 + " 4", "right " + t1, "wait 65", "tp " + t1 + " 0.5 64 10.5",
                "tp " + ct2 + " 0.5 64 31.5", "slot " + ct2 + " 8", "right " + ct2, "wait 20", "cts game remove_player dust2 " + ct2);
        assertPrinted(output, "炸弹已安放!");
        // A defuse takes 10 s = 200 ticks, so this window covers the moment it would finish.
        assertNotPrinted(server.waitTicks(200), "炸弹已拆除");

        // The last counter-terrorist is removed while the bomb is being planted: the terrorists win, the plant stops,
        // and none starts between the rounds
        waitFor("回合开始!", 600);
        output = run("wait 2", "tp " + t1 + " 0.5 64 30.5", "slot " + t1 + " 4", "right " + t1, "wait 20", "cts game remove_player dust2 " + ct1);
        assertPrinted(output, t1 + " chat 本回合获胜!");
        // The round is decided, so clicking again plants nothing.
        assertNotPrinted(run("wait 25", "right " + t1, "wait 70"), "炸弹已安放");
        // The CT is added back so that the next round has one.
        run("cts game add_player dust2 " + ct1);

        // The last terrorist is removed while planting: the counter-terrorists win, and the plant check throws nothing
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        // thrown.add returns true, so every record is still logged while the throwables are
        // collected.
        CounterStrike.getPlugin().getLogger().setFilter(record -> record.getThrown() == null || thrown.add(record.getThrown()));
        waitFor("回合开始!", 600);
        output = run("wait 2", "tp " + t1 + " 0.5 64 30.5", "slot " + t1 + " 4", "right " + t1, "wait 20", "cts game remove_player dust2 " + t1);
        assertPrinted(output, ct1 + " chat 本回合获胜!");
        assertNotPrinted(run("wait 60"), "炸弹已安放");
        assertEquals(List.of(), thrown);

    }

    @Test
    @Order(11)
    void aGameRemovedBetweenRoundsStartsNoOtherRound() {

        run("cts game remove dust2");
        // 120 ticks is longer than the 5 s gap between rounds.
        List<String> output = server.waitTicks(120);
        assertNotPrinted(output, "购买阶段");
        // A frozen player rides a vehicle, so having none means he was not frozen.
        assertTrue(server.player(ct1).getVehicle() == null, "not frozen");

    }

}
