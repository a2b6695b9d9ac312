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

        assertPrinted(server.output(), "Counter Strike loaded!");
        File dataFolder = new File(serverDir.toFile(), "plugins/CounterStrike");
        for (String file : List.of("config.yml", "maps.yml", "messages/zh_cn.yml", "guis/buy_menu.yml", "weapons/rifle/ak_47.yml")) {
            assertTrue(new File(dataFolder, file).isFile(), file);
        }
        assertFalse(server.output().stream().anyMatch(line -> line.contains("Exception") || line.contains("failed")), () -> String.join("\n", server.output()));

    }

    @Test
    void versionComesFromPluginYml() {

        assertPrinted(run("cts version"), "CounterStrike 版本 1.0.0");

    }

    @Test
    void getGivesTheItemAndChecksItsArguments() {

        run("join getter", "op getter", "join guest");
        assertPrinted(run("as getter cts get ak_47 2", "status getter"), "slot 1 AK-47 (ak_47) x1");
        assertPrinted(run("as getter cts get rifle:awp"), "你获得了 AWP x1");
        assertPrinted(run("cts get ak_47"), "只有玩家可以使用此命令");
        assertPrinted(run("as guest cts get ak_47"), "你没有权限使用此命令");
        assertPrinted(run("as getter cts get"), "用法");
        assertPrinted(run("as getter cts get no_such_gun"), "物品 no_such_gun 不存在");
        assertPrinted(run("as getter cts get ak_47 0"), "0 不是有效的正整数");
        assertPrinted(run("as getter cts get ak_47 x"), "x 不是有效的正整数");

    }

}
