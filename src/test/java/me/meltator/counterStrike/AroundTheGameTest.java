/*
 * Drives the plugin through console-style commands on a server started by the base class, edits
 * files in its plugins/CounterStrike data folder, and asserts on the lines the server prints. Each
 * test changes a file, then reloads or restarts before checking music kits, saved player settings,
 * placeholder answers or language messages. A test that stops the server starts it again and
 * stores it back in the shared server field, so the next test still has one.
 */
package me.meltator.counterStrike;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import standin.StandInServer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

// Jobs 22 to 25: music kits, player settings, placeholders and messages
class AroundTheGameTest extends StandInTest {

    private static File dataFile(String path) {

        // Paths are relative to the plugin's data folder inside the test server directory.
        return new File(serverDir.toFile(), "plugins/CounterStrike/" + path);

    }

    // Two players of a warmup game on dust2, face to face 2 blocks apart (close enough for any spread); one holds an AWP
    private static void warmupDuel(String t, String ct) {

        // The shooter is opped so that cts get passes the permission check. At yaw 0 he faces +Z
        // toward the victim at z 2.5, and pitch 10 tilts the aim slightly down.
        run("join " + t, "join " + ct, "op " + t, "cts game create dust2", "cts game add_player dust2 " + t, "cts game add_player dust2 " + ct,
                "as " + t + " cts get awp", "slot " + t + " 0", "tp " + ct + " 0.5 64 2.5", "tp " + t + " 0.5 64 0.5 0 10");

    }

    @Test
    void deathCamMusicOfTheVictimsKitPlaysWhenHeIsKilled() throws IOException {

        // A resource-pack sound may be named with its namespace
        Path kit = dataFile("music_kits/valve_cs2.yml").toPath();
        // If the default kit lacks this exact text, nothing changes and the sound assertion below
        // fails.
        Files.writeString(kit, Files.readString(kit).replace("{sound: counterstrike.music.valve_cs2.death_cam}", "{sound: \"counterstrike:music.valve_cs2.death_cam\"}"));
        // The reload makes the edited kit take effect.
        run("cts reload");
        warmupDuel("shooter", "victim");
        List<String> output = run("right shooter");
        assertPrinted(output, "victim sound counterstrike:music.valve_cs2.death_cam RECORDS");
        // The kill line in the shooter's chat names the weapon.
        assertPrinted(output, "shooter chat shooter [AWP]");
        // The game is removed so that later tests can create dust2 again.
        run("cts game remove dust2");

    }

    @Test
    void playerSettingsAreReadAtStartAndSavedAtStop() throws IOException {

        // This is the UUID Bukkit gives an offline-mode player named loader, so the settings
        // written below belong to him.
        UUID uuid = UUID.nameUUIDFromBytes("OfflinePlayer:loader".getBytes(StandardCharsets.UTF_8));
        // (?s) lets .* cross newlines, so everything up to the default_loadouts key is cut off.
        // The swaps then put tec_9 and usp_s first, e.g. "[glock_18, tec_9, …" becomes "[tec_9,
        // glock_18, …".
        String loadouts = String.join("\n", Files.readAllLines(dataFile("config.yml").toPath()))
                .replaceAll("(?s).*default_loadouts:\n", "").replace("[glock_18, ", "[tec_9, ").replace(", tec_9, ", ", glock_18, ").replace("[p2000, ", "[usp_s, ");
        // Stopped before writing, because the settings are only read at start and the file is
        // written again at stop.
        server.stop();
        // indent(2) nests the loadout lines under the UUID key.
        Files.writeString(dataFile("database/player_settings.yml").toPath(), uuid + ":\n  music_kit: valve_cs2\n  loadouts:\n" + loadouts.indent(2));
        server = StandInServer.start(serverDir.toFile(), new File("target/classes"));

        run("join loader", "join other", "cts game create dust2", "cts game add_player dust2 loader", "cts game add_player dust2 other");
        // The round-start pistol is the first of the player's own loadout, on either team
        assertTrue(run("status loader").stream().anyMatch(line -> line.contains("(tec_9)") || line.contains("(usp_s)")));
        // A player with no saved settings gets the default first pistols.
        assertTrue(run("status other").stream().anyMatch(line -> line.contains("(glock_18)") || line.contains("(p2000)")));
        run("cts game remove dust2");

        // The stop saves the settings, which are checked below.
        server.stop();
        String saved = Files.readString(dataFile("database/player_settings.yml").toPath());
        // On failure, the saved file is printed.
        assertTrue(saved.contains("music_kit: valve_cs2") && saved.contains("usp_s"), saved);
        server = StandInServer.start(serverDir.toFile(), new File("target/classes"));

    }

    @Test
    void placeholdersAnswerForMapsAndGames() {

        run("join reader", "cts game create dust2", "cts game add_player dust2 reader");
        assertEquals(List.of("papi true true true false 1 1"),
                run("papi reader %cts_enabled% %cts_map_loaded_{dust2}% %cts_map_active_{dust2}% %cts_map_active_{nomap}% %cts_loaded_map_count% %cts_map_player_count_{dust2}%"));
        run("cts game remove dust2");
        // Once the game is removed, the map no longer counts as active.
        assertEquals(List.of("papi false"), run("papi reader %cts_map_active_{dust2}%"));
        // Without the braces no map is named
        assertEquals(List.of("papi false false null"), run("papi reader %cts_map_loaded_dust2% %cts_map_active_dust2% %cts_map_player_count_dust2%"));

    }

    @Test
    void messagesComeFromTheLanguageFileWithTheirPlaceholders() throws IOException {

        // APPEND keeps the existing zh_cn messages and adds the get-item keys.
        Files.writeString(dataFile("messages/zh_cn.yml").toPath(), String.join("\n",
                "get-item-title: \"&a%item%\"", "get-item-subtitle: \"x%amount%\"", "get-item-actionbar: \"+%item%\"",
                "get-item-sound: \"entity.item.pickup\"", "get-item-volume: 0.5", "get-item-pitch: 2", ""), java.nio.file.StandardOpenOption.APPEND);
        // A language that has no file of its own speaks the default one
        Path config = dataFile("config.yml").toPath();
        Files.writeString(config, Files.readString(config).replace("language: zh_cn", "language: en_us"));
        run("cts reload", "join messenger", "op messenger");
        List<String> output = run("as messenger cts get ak_47");
        // The chat line still comes from the zh_cn file, while the title, subtitle and action bar
        // use the appended keys with %item% and %amount% filled in.
        assertPrinted(output, "messenger chat 你获得了 AK-47 x1");
        assertPrinted(output, "messenger title AK-47");
        assertPrinted(output, "messenger subtitle x1");
        assertPrinted(output, "+AK-47");
        // The volume 0.5 and pitch 2 are printed with two decimals, in the MASTER category.
        assertPrinted(output, "messenger sound entity.item.pickup MASTER 0.50 2.00");

    }

}
