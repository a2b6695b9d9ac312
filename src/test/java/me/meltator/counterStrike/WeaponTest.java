package me.meltator.counterStrike;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

// Jobs 15 to 19 and 21: firearms, reload, scope, knife, zeus x27, kevlar and helmet, each in its own lane (x) of the world.
// A shooter waits 2 ticks after being moved to his lane: the plug-in measures speed (moving spread) from the last tick's move.
class WeaponTest extends StandInTest {

    // The damage of each "<player> hurt <damage> health <health>" line
    private static List<Double> hurts(List<String> output, String player) {

        // Field 2 of the split line is the damage.
        return output.stream().filter(line -> line.startsWith(player + " hurt ")).map(line -> Double.parseDouble(line.split(" ")[2])).toList();

    }

    private static void assertHurt(List<String> output, String player, double... damages) {

        List<Double> dealt = hurts(output, player);
        // The count is checked first, so a lost or extra hit fails before any value is compared.
        // With no damages given, this asserts that no hurt line was printed.
        assertEquals(damages.length, dealt.size(), () -> player + " hurt " + dealt);
        for (int i = 0; i < damages.length; i++) {
            assertEquals(damages[i], dealt.get(i), 0.02, player + " hurt " + dealt);
        }

    }

    private static void assertNotPrinted(List<String> output, String text) {

        assertFalse(output.stream().anyMatch(line -> line.contains(text)), () -> "a line with \"" + text + "\" in " + output);

    }

    // The shooter at (x, 64, z) looks along +z at the height y on a player standing at z + distance (his front at -0.3)
    private static String aim(String shooter, double x, double z, double distance, double y) {

        // 1.62 is the eye height, and 0.3 is half the target's width. A positive pitch looks down.
        // For example, distance 5 and y 65.1 give atan(0.52 / 4.7), about 6.31 degrees.
        double pitch = Math.toDegrees(Math.atan((64 + 1.62 - y) / (distance - 0.3)));
        // Locale.ROOT keeps a decimal point in the pitch whatever the default locale is.
        return String.format(Locale.ROOT, "tp %s %s 64 %s 0 %.3f", shooter, x, z, pitch);

    }

    // AK-47 damage 7.2 with range modifier 0.98 per 10 blocks from the eyes to the hit
    private static double ak47(double multiplier, double distance) {

        // At 5 blocks the modifier is 0.98^0.47 ≈ 0.9906, so ak47(1, 5) ≈ 7.13 and ak47(4, 5) ≈
        // 28.5.
        return 7.2 * multiplier * Math.pow(0.98, (distance - 0.3) / 10);

    }

    @Test
    void rightClickShootsWithAmmoFireRateSoundsTracerAndRecoil() {

        // The shooter looks level, from eye height, at a target 5 blocks ahead, so the expected
        // hit is the multiplier-4 head hit.
        run("join shooter", "join target", "op shooter", "as shooter cts get ak_47", "tp target 0.5 64 5.5 180 0", "tp shooter 0.5 64 0.5 0 0");
        // A second click at once is within the fire interval
        List<String> output = run("right shooter", "right shooter", "status shooter");
        assertHurt(output, "target", ak47(4, 5));
        assertPrinted(output, "shooter sound entity.firework_rocket.large_blast");
        assertPrinted(output, "target sound entity.firework_rocket.large_blast");
        assertPrinted(output, "shooter sound counterstrike.player.headshot_noarmor");
        assertPrinted(output, "shooter particle FLAME");
        assertPrinted(output, "target particle MYCELIUM");
        assertPrinted(output, "shooter actionbar AK-47 29 / 90");
        assertNotPrinted(output, "AK-47 28 / 90");
        // The ak_47 recoil preset kicks the view up by 2.17 degrees, which comes back by 1.03 a tick
        String status = output.stream().filter(line -> line.startsWith("status shooter health")).findFirst().orElseThrow();
        // A negative pitch means looking up. The status is read in the same run as the shot,
        // before any tick can bring the view back.
        assertTrue(Double.parseDouble(status.replaceAll(".* pitch (\\S+) .*", "$1")) < 0, status);

    }

    @Test
    void hitZonesAndRangeSetTheDamage() {

        run("join zoner", "join dummy", "op zoner", "as zoner cts get ak_47", "tp dummy 100.5 64 105.5 180 0", "tp zoner 100.5 64 100.5", "wait 2");
        // Body (above 0.9 from the feet) and legs (0.75) at 5 blocks, then the body at 15 blocks
        List<String> output = run(aim("zoner", 100.5, 100.5, 5, 65.1), "right zoner", "wait 6",
                aim("zoner", 100.5, 100.5, 5, 64.5), "right zoner", "wait 6",
                "tp dummy 100.5 64 115.5 180 0", aim("zoner", 100.5, 100.5, 15, 65.1), "right zoner", "wait 2");
        // 65.1 is 1.1 above the feet (body), and 64.5 is 0.5 above them (legs, 0.75). At 15 blocks
        // the damage is 7.2 * 0.98^1.47 ≈ 6.99.
        assertHurt(output, "dummy", ak47(1, 5), ak47(0.75, 5), ak47(1, 15));
        assertPrinted(output, "zoner sound item.wolf_armor.damage");

    }

    @Test
    void wallsCutTheDamageOrStopTheBullet() {

        // Two blocks of stone, at feet and head height, stand between the shooter at z 200.5 and
        // the hider at z 205.5.
        run("join waller", "join hider", "op waller", "as waller cts get ak_47", "tp hider 200.5 64 205.5 180 0", "tp waller 200.5 64 200.5 0 0",
                "setblock 200 64 202 stone", "setblock 200 65 202 stone", "wait 2");
        List<String> output = run("right waller", "wait 6");
        List<Double> dealt = hurts(output, "hider");
        // The shot through the wall deals more than nothing but less than an unobstructed body
        // shot.
        assertTrue(dealt.size() == 1 && dealt.get(0) > 0 && dealt.get(0) < ak47(1, 5), () -> "hider hurt " + dealt);
        assertPrinted(output, "waller sound entity.zombie.attack_iron_door");
        assertPrinted(output, "waller particle SMOKE");

        // Two blocks of stone take all of an AK-47 bullet
        output = run("setblock 200 64 203 stone", "setblock 200 65 203 stone", "right waller", "wait 2");
        // 28 rounds left proves the second shot was fired even though no one was hurt.
        assertPrinted(output, "waller actionbar AK-47 28 / 90");
        assertHurt(output, "hider");

    }

    // Glock-18 damage 6 (armour penetration 0.47) with range modifier 0.85 per 10 blocks, at 5 blocks
    private static double glock18(double multiplier) {

        // (5 - 0.3) / 10 is 0.47, so 0.85^0.47 ≈ 0.926 here is the range fall-off. The 0.47 passed
        // in as the multiplier is the penetration. glock18(0.47) ≈ 2.61.
        return 6 * multiplier * Math.pow(0.85, 0.47);

    }

    @Test
    void kevlarAndHelmetCutTheDamageAndWearOut() {

        run("join armoured", "join gunner", "join slasher", "op armoured", "op gunner", "op slasher",
                "as armoured cts get kevlar", "right armoured", "as armoured cts get helmet", "right armoured", "tp armoured 300.5 64 305.5 180 0",
                "as gunner cts get glock_18", "as slasher cts get knife_t", "tp gunner 300.5 64 300.5");
        List<String> output = run("status armoured");
        assertPrinted(output, "status armoured head 头盔 (helmet)");
        assertPrinted(output, "status armoured chest 防弹衣 (100) (kevlar)");

        // A knife slash (penetration 0.85) wears the kevlar by 8 * 5 * 0.15 / 2
        output = run("tp slasher 300.5 64 304.2 0 0", "left slasher", "wait 2", "tp slasher 310.5 64 300.5", "wait 10", "status armoured");
        assertHurt(output, "armoured", 8 * 0.85);
        // 8 * 5 * 0.15 / 2 = 3, so the kevlar goes from 100 to 97.
        assertPrinted(output, "status armoured chest 防弹衣 (97) (kevlar)");

        // A body shot wears it by the damage (before the range fall-off) * 5 * (1 - penetration) / 2
        output = run(aim("gunner", 300.5, 300.5, 5, 65.1), "right gunner", "wait 12", "status armoured");
        assertHurt(output, "armoured", glock18(0.47));
        // 6 * 5 * 0.53 / 2 = 7.95, and 97 - 7.95 = 89.05, which shows as 89.
        assertPrinted(output, "status armoured chest 防弹衣 (89) (kevlar)");

        // A headshot through the helmet, which it breaks
        output = run("tp gunner 300.5 64 300.5 0 0", "right gunner", "wait 2");
        assertHurt(output, "armoured", glock18(4 * 0.47));
        assertPrinted(output, "gunner sound counterstrike.player.headshot_armor");
        // The broken helmet stays in the head slot with a durability of 0.
        assertEquals(0.0, server.player("armoured").getInventory().getHelmet().getItemMeta().getPersistentDataContainer()
                .get(new NamespacedKey("counterstrike", "gear_durability"), PersistentDataType.DOUBLE));

    }

    @Test
    void swapHandsReloadsTheMagazineWhileFiringIsBlocked() {

        // Pitch -30 shoots into the air, so no one is hit, and 29 rounds are left.
        run("join loader", "op loader", "as loader cts get ak_47", "tp loader 400.5 64 400.5 0 -30", "right loader", "wait 6");
        // The swap-hands key starts the reload, and a right click during the reload must not fire.
        List<String> output = run("swap loader", "wait 4", "right loader", "wait 2");
        assertPrinted(output, "loader sound block.piston.contract");
        assertPrinted(output, "loader actionbar AK-47 换弹中 2.");
        assertNotPrinted(output, "loader sound entity.firework_rocket.large_blast");
        // The magazine is full again and the reserve lost one round, 90 down to 89.
        assertPrinted(run("wait 60"), "loader actionbar AK-47 30 / 89");

    }

    @Test
    void leftClickScopesThroughTheZoomLevelsWithThePumpkinOverlay() throws IOException {

        Path config = new File(serverDir.toFile(), "plugins/CounterStrike/config.yml").toPath();
        String original = Files.readString(config);
        // The pumpkin overlay is tested with the resource pack turned on. The finally block
        // restores the file and reloads it for the other tests in the class.
        Files.writeString(config, original.replace("resource_pack: false", "resource_pack: true"));
        try {
            run("cts reload", "join scoper", "join watcher", "op scoper", "op watcher", "as scoper cts get awp", "as watcher cts get helmet",
                    "tp scoper 500.5 64 500.5 0 0", "tp watcher 503.5 64 500.5");
            String ownHelmet = "scoper packet ENTITY_EQUIPMENT entity=" + server.player("scoper").getEntityId() + " HELMET=";
            List<String> output = run("left scoper", "wait 1");
            assertPrinted(output, "scoper packet PLAYER_ABILITIES invulnerable=false flying=false allowFlight=false creative=false flySpeed=0.1 fov=0.2");
            assertPrinted(output, ownHelmet + "carved_pumpkin");
            assertPrinted(output, "scoper sound counterstrike.weapons.awp.zoom_in");
            // Scoped, the base speed drops from 0.1 to 0.1 * 100 / 200 = 0.05.
            assertEquals(0.1 * 100 / 200, server.player("scoper").getAttribute(Attribute.MOVEMENT_SPEED).getBaseValue(), 1e-9);

            // Only the scoper's own helmet turns into a pumpkin, in his own view only
            output = run("right watcher", "wait 1");
            // The watcher's equipment, as sent to the scoper, still shows his real helmet.
            assertPrinted(output, "scoper packet ENTITY_EQUIPMENT entity=" + server.player("watcher").getEntityId() + " HELMET=iron_helmet");
            assertNotPrinted(output, "carved_pumpkin");

            // The second left click moves to the next zoom level, and the third returns to fov 0.1
            // with no overlay.
            assertPrinted(run("left scoper", "wait 1"), "fov=51.2");
            output = run("left scoper", "wait 1");
            assertPrinted(output, "fov=0.1");
            assertPrinted(output, ownHelmet + "air");
            assertPrinted(output, "scoper sound counterstrike.weapons.awp.zoom_out");
            assertEquals(0.1, server.player("scoper").getAttribute(Attribute.MOVEMENT_SPEED).getBaseValue(), 1e-9);

            // A shot ends the zoom
            run("left scoper", "wait 1");
            output = run("right scoper");
            assertPrinted(output, "scoper sound counterstrike.weapons.awp.shot");
            assertPrinted(output, "fov=0.1");
        } finally {
            Files.writeString(config, original);
            run("cts reload");
        }

    }

    @Test
    void theScopeEndsOnReloadSwitchDropDeathAndQuit() {

        // cts get fills slot 0 with the aug and slot 1 with the AK-47, which the later slot
        // commands rely on.
        run("join peeker", "join sniper", "op peeker", "op sniper", "as peeker cts get aug", "as peeker cts get ak_47", "as sniper cts get aug",
                "tp peeker 550.5 64 550.5 0 -30", "tp sniper 550.5 64 555.5 180 0");
        String unzoom = "peeker packet PLAYER_ABILITIES invulnerable=false flying=false allowFlight=false creative=false flySpeed=0.1 fov=0.1";
        run("right peeker", "wait 4", "left peeker", "wait 1");
        assertPrinted(run("swap peeker"), unzoom);
        run("slot peeker 1", "slot peeker 0", "left peeker", "wait 1");
        assertPrinted(run("slot peeker 1"), unzoom);
        run("slot peeker 0", "left peeker", "wait 1");
        assertPrinted(run("drop peeker"), unzoom);

        // The aug dropped above is replaced so peeker can scope again.
        run("as peeker cts get aug", "slot peeker 0", "left peeker", "wait 1", "as sniper cts get ak_47", "slot sniper 1");
        // The sniper's level AK-47 head hit of about 28.5 is more than the 20 health peeker has,
        // so peeker dies while scoped.
        assertPrinted(run("tp sniper 550.5 64 555.5 180 0", "tp peeker 550.5 64 550.5 0 0", "right sniper"), unzoom);

        run("slot sniper 0", "left sniper", "wait 1");
        assertPrinted(run("quit sniper"), "sniper packet PLAYER_ABILITIES invulnerable=false flying=false allowFlight=false creative=false flySpeed=0.1 fov=0.1");

    }

    @Test
    void aPlayerKilledScopedInAGameLeavesTheScope() {

        // Two ticks after the teleports, so the killer's speed no longer counts them and his shot has no moving spread
        run("join scoped", "join killer", "op scoped", "op killer", "cts game create dust2", "cts game add_player dust2 scoped",
                "cts game add_player dust2 killer", "as scoped cts get awp", "slot scoped 0", "as killer cts get awp", "slot killer 0",
                "tp scoped 70.5 64 72.5", "tp killer 70.5 64 70.5 0 10", "left scoped", "wait 2");
        // killer at pitch 10 looks down at scoped 2 blocks ahead.
        assertPrinted(run("right killer"), "scoped packet PLAYER_ABILITIES invulnerable=false flying=false allowFlight=false creative=false flySpeed=0.1 fov=0.1");
        run("cts game remove dust2");

    }

    @Test
    void knifeSlashesAndStabsInTheBack() {

        run("join cutter", "join facing", "op cutter", "as cutter cts get knife_ct", "tp facing 600.5 64 601.8 180 0", "tp cutter 600.5 64 600.5 0 0");
        List<String> output = run("left cutter", "wait 2");
        assertHurt(output, "facing", 8);
        assertPrinted(output, "cutter sound entity.player.attack.sweep PLAYERS 1.00 1.00");
        assertPrinted(output, "cutter sound entity.player.attack.strong");
        assertPrinted(output, "cutter particle ELECTRIC_SPARK");

        // The right-click stab from behind (within 45 degrees of his back) deals the stab damage
        output = run("wait 10", "tp facing 600.5 64 601.8 0 0", "right cutter", "wait 10");
        assertHurt(output, "facing", 36);
        assertPrinted(output, "cutter sound entity.player.attack.sweep PLAYERS 1.00 0.80");
        assertPrinted(output, "cutter sound entity.player.attack.crit");

    }

    @Test
    void knifeClicksDuringASlashChainIntoConsecutiveSlashes() {

        run("join chainer", "join post", "op chainer", "as chainer cts get knife_t", "tp post 650.5 64 651.8 180 0", "tp chainer 650.5 64 650.5 0 0");
        // First slash 8; the second one (at tick 7, while the first hit still protects) is lost; the third deals the consecutive 5
        List<String> output = run("left chainer", "wait 3", "left chainer", "wait 5", "left chainer", "wait 12");
        assertHurt(output, "post", 8, 5);

        // Without a victim, a slash into a wall makes the hit-block sound
        output = run("tp post 660.5 64 650.5", "setblock 650 65 651 stone", "wait 4", "left chainer", "wait 2");
        assertPrinted(output, "chainer sound block.stone.hit");

    }

    @Test
    void zeusZapsAPlayerInRangeThenIsOnCooldown() {

        // near stands 2.5 blocks away and far 5.5, so only near is in range.
        run("join zapper", "join near", "join far", "op zapper", "as zapper cts get zeus_x27",
                "tp near 700.5 64 703 180 0", "tp far 700.5 64 706 180 0", "tp zapper 700.5 64 700.5 0 0");
        List<String> output = run("left zapper", "wait 2");
        assertHurt(output, "near", 100);
        assertHurt(output, "far");
        assertPrinted(output, "zapper sound entity.lightning_bolt.impact");
        assertPrinted(output, "zapper particle ELECTRIC_SPARK");

        // far is moved into range, but the cooldown still spares him.
        output = run("tp far 700.5 64 703 180 0", "left zapper", "wait 8");
        assertPrinted(output, "zapper actionbar 电击枪 x27 冷却中 29.");
        assertPrinted(output, "zapper sound block.rooted_dirt.fall");
        assertHurt(output, "far");

    }

    @Test
    void aDropThatNoClickFollowsLeavesTheNextLeftClickAlone() {

        // Looking at the ground within reach, the drop key makes no click in the air
        run("join dropper", "op dropper", "as dropper cts get awp", "as dropper cts get kevlar", "tp dropper 750.5 64 750.5 0 60",
                "slot dropper 1", "drop dropper", "slot dropper 0", "wait 5");
        assertPrinted(run("left dropper", "wait 1"), "dropper packet PLAYER_ABILITIES");

    }

    @Test
    void theFireIntervalHoldsBackShotsAndTheScope() {

        run("join bolter", "op bolter", "as bolter cts get awp", "tp bolter 800.5 64 800.5 0 -30");
        // Both the second shot and the left click come within the AWP's fire interval.
        List<String> output = run("right bolter", "wait 4", "right bolter", "left bolter", "wait 2");
        assertPrinted(output, "bolter actionbar AWP 4 / 30");
        assertNotPrinted(output, "AWP 3 / 30");
        assertNotPrinted(output, "PLAYER_ABILITIES");
        // After the AWP's 1460 ms
        assertPrinted(run("wait 30", "right bolter"), "bolter actionbar AWP 3 / 30");

    }

    @Test
    void reloadModesSingleRoundsAutoReloadAndSwitching() {

        // Nova: one shell per reload time / magazine, each with its sound; a shot ends the reload
        run("join pumper", "op pumper", "as pumper cts get nova", "tp pumper 900.5 64 900.5 0 -30", "right pumper", "wait 22", "right pumper", "wait 10");
        // The swap comes 0.5 s after the last shot: a shell after 0.5 s, the next shot allowed after 0.88 s, the next shell after 1 s
        List<String> output = run("swap pumper", "wait 15");
        assertPrinted(output, "pumper actionbar 新星 7 / 31");
        assertPrinted(output, "pumper sound block.piston.extend");
        output = run("right pumper", "wait 14");
        assertPrinted(output, "pumper actionbar 新星 6 / 31");
        // The shot ended the reload, so no second shell was loaded.
        assertNotPrinted(output, "新星 7 / 30");

        // Desert Eagle: the last round starts a reload by itself; a click on the empty magazine clicks
        run("join emptier", "op emptier", "as emptier cts get desert_eagle", "tp emptier 920.5 64 900.5 0 -30");
        for (int i = 0; i < 7; i++) {
            run("right emptier", "wait 6");
        }
        // After 7 shots the magazine is empty and the reload has begun by itself.
        assertPrinted(run("right emptier"), "emptier sound counterstrike.weapons.clipempty_pistol");
        // 64 ticks is 3.2 s.
        assertPrinted(run("wait 64"), "emptier actionbar 沙漠之鹰 7 / 28");

        // Switching away from a reloading AK-47 ends the reload and lets it fire again
        run("join switcher", "op switcher", "as switcher cts get ak_47", "tp switcher 940.5 64 900.5 0 -30", "right switcher", "wait 4", "swap switcher", "wait 2");
        // Switching away and back ends the reload. The shot fired afterwards is only the second,
        // which leaves 28 rounds and the reserve untouched.
        output = run("slot switcher 1", "slot switcher 0", "right switcher", "wait 2");
        assertPrinted(output, "switcher actionbar AK-47 28 / 90");

    }

}
