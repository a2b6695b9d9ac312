/*
 * Checks the plugin's start and each /cts subcommand (version, get, get_all, reload, game and tab
 * completion) by running commands on the test server and asserting on the printed lines. Players
 * act through "as <name>", while bare commands come from the console. Some tests create and remove
 * the dust2 game within themselves, leaving no game behind for the others.
 */
package me.meltator.counterStrike;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

// Jobs 1 to 9: the start, the /cts commands and their error messages
class CommandTest extends StandInTest {

    @Test
    void startLoadsEverythingAndSavesTheDefaultFiles() {

        // The startup output must hold the plugin's load message.
        assertPrinted(server.output(), "Counter Strike loaded!");
        File dataFolder = new File(serverDir.toFile(), "plugins/CounterStrike");
        // The first start copies these defaults into the data folder.
        for (String file : List.of("config.yml", "maps.yml", "messages/zh_cn.yml", "guis/buy_menu.yml", "weapons/rifle/ak_47.yml")) {
            assertTrue(new File(dataFolder, file).isFile(), file);
        }
        // On failure, the whole server output is shown.
        assertFalse(server.output().stream().anyMatch(line -> line.contains("Exception") || line.contains("failed")), () -> String.join("\n", server.output()));

    }

    @Test
    void versionComesFromPluginYml() {

        // The expected version must match plugin.yml.
        assertPrinted(run("cts version"), "CounterStrike 版本 1.0.0");

    }

    @Test
    void getGivesTheItemAndChecksItsArguments() {

        run("join getter", "op getter", "join guest");
        assertPrinted(run("as getter cts get ak_47 2", "status getter"), "slot 1 AK-47 (ak_47) x1");
        // A category-prefixed id is accepted as well as a bare one.
        assertPrinted(run("as getter cts get rifle:awp"), "你获得了 AWP x1");
        // Without "as", the command comes from the console and is refused as player-only.
        assertPrinted(run("cts get ak_47"), "只有玩家可以使用此命令");
        // guest was never opped, so he lacks permission.
        assertPrinted(run("as guest cts get ak_47"), "你没有权限使用此命令");
        assertPrinted(run("as getter cts get"), "用法");
        assertPrinted(run("as getter cts get no_such_gun"), "物品 no_such_gun 不存在");
        // Both zero and a non-number are rejected as amounts.
        assertPrinted(run("as getter cts get ak_47 0"), "0 不是有效的正整数");
        assertPrinted(run("as getter cts get ak_47 x"), "x 不是有效的正整数");

    }

    @Test
    void getAllGivesEveryItemOfACategory() {

        run("join collector", "op collector");
        // One get_all gives every item of the category, each announced on its own line.
        List<String> output = run("as collector cts get_all grenade");
        assertPrinted(output, "你获得了 闪光弹 x1");
        assertPrinted(output, "你获得了 燃烧瓶 x1");
        assertPrinted(run("as collector cts get_all nope"), "分类 nope 不存在");

    }

    @Test
    void reloadReloadsTheFiles() {

        List<String> output = run("cts reload");
        assertPrinted(output, "正在重载配置...");
        assertPrinted(output, "重载完成");
        // Games can still be created after a reload.
        assertPrinted(run("cts game create dust2"), "已在地图 dust2 创建游戏");
        assertPrinted(run("cts game remove dust2"), "已移除地图 dust2 的游戏");

    }

    @Test
    void gamesArePlayedOnLoadedMapsWithAPlayerOnEachTeam() {

        run("join terrorist", "join counter");
        // nomap is not a loaded map.
        assertPrinted(run("cts game create nomap"), "地图未加载");
        assertPrinted(run("cts game remove dust2"), "该地图没有游戏");
        assertPrinted(run("cts game create dust2"), "已在地图 dust2 创建游戏");
        assertPrinted(run("cts game add_player dust2 nobody"), "找不到该玩家");
        assertPrinted(run("cts game add_player dust2 terrorist"), "玩家 terrorist 已加入地图 dust2");
        assertPrinted(run("cts game add_player dust2 terrorist"), "玩家 terrorist 已在地图 dust2 中");
        assertPrinted(run("cts game remove_player dust2 counter"), "玩家 counter 不在地图 dust2 中");
        // With only one player, the start is refused.
        assertPrinted(run("cts game start dust2"), "玩家人数不足");
        assertPrinted(run("cts game add_player dust2 counter"), "玩家 counter 已加入地图 dust2");
        // The second player is put on the other team, whose spawn is more than 50 blocks away.
        assertTrue(server.player("terrorist").getLocation().distance(server.player("counter").getLocation()) > 50, "the two join opposite teams");
        List<String> started = run("cts game start dust2");
        assertPrinted(started, "地图 dust2 的游戏已开始");
        // Each player starts the buy phase with $800.
        assertPrinted(started, "terrorist chat 购买阶段, 你有 $800");
        assertPrinted(run("cts game start dust2"), "游戏已经开始");
        assertPrinted(run("cts game remove_player dust2 counter"), "玩家 counter 已离开地图 dust2");
        assertPrinted(run("cts game remove dust2"), "已移除地图 dust2 的游戏");

    }

    @Test
    void tabCompletesSubCommandsItemsMapsAndPlayers() {

        run("join tabber", "op tabber");
        // The completions at the top level list every subcommand in this order.
        assertPrinted(run("tab tabber cts "), "[version, get, reload, get_all, game]");
        // Items are offered with their category prefix.
        assertPrinted(run("tab tabber cts get "), "rifle:ak_47");
        assertPrinted(run("tab tabber cts get_all "), "rifle");
        assertPrinted(run("tab tabber cts game create "), "dust2");
        assertPrinted(run("tab tabber cts game add_player dust2 "), "tabber");

    }

}
