package me.meltator.counterStrike;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.entity.TextDisplay;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

// Job 20: grenades thrown with a right click bounce and go off
class GrenadeTest extends StandInTest {

    // The thrower holds the grenade in slot 0 and looks along +z, a little down
    private static List<String> throwGrenade(String thrower, String grenade, double z) {

        // The output covers only these six commands; anything that happens in later ticks must be
        // read from server.waitTicks.
        return run("join " + thrower, "op " + thrower, "as " + thrower + " cts get " + grenade, "slot " + thrower + " 0",
                "tp " + thrower + " 0.5 64 " + z + " 0 30", "right " + thrower);

    }

    @Test
    void heGrenadeHurtsThePlayersAroundIt() throws IOException {

        // The throw sound, named with its namespace, comes half a second late
        Path config = serverDir.resolve("plugins/CounterStrike/weapons/grenade/he_grenade.yml");
        // The file is rewritten unchanged if the exact sound text is not found.
        Files.writeString(config, Files.readString(config).replace("{sound: entity.snowball.throw,", "{sound: \"minecraft:entity.snowball.throw\", delay_millis: 500,"));
        // The reload makes the plug-in read the edited file. The target stands 6 blocks ahead of
        // the thrower at z 100.5.
        run("cts reload", "join he_target", "tp he_target 0.5 64 106.5");
        // Because of the 500 ms delay, the throw sound must not show up in the immediate output.
        assertFalse(throwGrenade("he_thrower", "he_grenade", 100.5).stream().anyMatch(line -> line.contains("entity.snowball.throw")));
        // 50 ticks is 2.5 s at 20 ticks a second, which covers both the delayed sound and the
        // explosion.
        List<String> output = server.waitTicks(50);
        assertPrinted(output, "he_thrower sound entity.snowball.throw");
        assertPrinted(output, "he_thrower sound entity.generic.explode");
        // A player starts at 20 health, so any damage drops it below 20.
        assertTrue(server.player("he_target").getHealth() < 20);

    }

    @Test
    void flashbangBlindsOnlyThePlayerWhoSeesIt() {

        // blinded faces -z, back toward the throw. hidden faces -x, toward the wall at x 5.
        run("join blinded", "tp blinded 0.5 64 225.5 180 0", "join hidden", "tp hidden 8.5 64 215.5 90 0");
        // This builds a wall two blocks high at x 5, spanning z 213 to 218, between hidden and the
        // flash.
        for (int z = 213; z <= 218; z++) {
            run("setblock 5 64 " + z + " STONE", "setblock 5 65 " + z + " STONE");
        }
        throwGrenade("flasher", "flashbang", 200.5);
        server.waitTicks(40);
        Player blinded = server.player("blinded");
        // These are the displays within 1 block of blinded's eyes.
        List<TextDisplay> screens = server.world().getEntitiesByClass(TextDisplay.class).stream()
                .filter(display -> display.getLocation().distance(blinded.getEyeLocation()) < 1).toList();
        assertEquals(6, screens.size(), "a white screen around the eyes");
        // The screen must be shown to blinded only, not to the thrower.
        assertTrue(screens.stream().allMatch(display -> blinded.canSee(display) && !server.player("flasher").canSee(display)));
        Player hidden = server.player("hidden");
        assertTrue(server.world().getEntitiesByClass(TextDisplay.class).stream()
                .noneMatch(display -> display.getLocation().distance(hidden.getEyeLocation()) < 1), "a wall stops the flash");

    }

    @Test
    void molotovBurnsWhoStandsInItUntilASmokePutsItOut() {

        throwGrenade("burner", "molotov", 300.5);
        List<String> burning = server.waitTicks(30);
        assertPrinted(burning, "burner hurt");
        assertPrinted(burning, "burner sound block.fire.ambient");

        // A smoke dropped into the fire
        run("as burner cts get smoke_grenade", "tp burner 1.5 64 301.5 0 90", "right burner");
        // 100 ticks gives the smoke time to land and put out the fire.
        List<String> smoked = server.waitTicks(100);
        assertPrinted(smoked, "burner sound block.fire.extinguish");
        assertPrinted(smoked, "burner stopsound block.fire.ambient");
        // Another 30 ticks with no hurt line shows the fire no longer burns.
        assertFalse(server.waitTicks(30).stream().anyMatch(line -> line.startsWith("burner hurt")), "the fire is out");

    }

    @Test
    void aFireKillIsCreditedToTheGrenadeThatStartedIt() {

        // Both players join a game, so the kill message is printed. The victim stands 3 blocks
        // ahead of the thrower.
        run("join fire_victim", "join fire_thrower", "cts game create dust2", "cts game add_player dust2 fire_victim",
                "cts game add_player dust2 fire_thrower", "tp fire_victim 0.5 64 403.5");
        throwGrenade("fire_thrower", "molotov", 400.5);
        // The 240-tick wait lets the fire kill the victim. The chat line names the killer, the
        // grenade in brackets, then the victim.
        assertPrinted(server.waitTicks(240), "fire_victim chat fire_thrower [燃烧瓶] fire_victim");
        // Removing the game keeps later tests out of it.
        run("cts game remove dust2");

    }

}
