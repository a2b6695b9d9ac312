// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
// Each constant carries its resource key (entity.generic.explode ...).
package org.bukkit;

public enum Sound implements Keyed {
    BLOCK_COMPARATOR_CLICK("block.comparator.click"),
    BLOCK_FIRE_AMBIENT("block.fire.ambient"),
    BLOCK_FIRE_EXTINGUISH("block.fire.extinguish"),
    BLOCK_GLASS_BREAK("block.glass.break"),
    BLOCK_LAVA_EXTINGUISH("block.lava.extinguish"),
    BLOCK_LEVER_CLICK("block.lever.click"),
    BLOCK_NOTE_BLOCK_PLING("block.note_block.pling"),
    BLOCK_PISTON_CONTRACT("block.piston.contract"),
    BLOCK_PISTON_EXTEND("block.piston.extend"),
    BLOCK_ROOTED_DIRT_FALL("block.rooted_dirt.fall"),
    BLOCK_STONE_HIT("block.stone.hit"),
    ENTITY_ARROW_HIT_PLAYER("entity.arrow.hit_player"),
    ENTITY_ENDER_DRAGON_AMBIENT("entity.ender_dragon.ambient"),
    ENTITY_EXPERIENCE_ORB_PICKUP("entity.experience_orb.pickup"),
    ENTITY_FIREWORK_ROCKET_BLAST("entity.firework_rocket.blast"),
    ENTITY_FIREWORK_ROCKET_LARGE_BLAST("entity.firework_rocket.large_blast"),
    ENTITY_GENERIC_EXPLODE("entity.generic.explode"),
    ENTITY_GENERIC_SMALL_FALL("entity.generic.small_fall"),
    ENTITY_ITEM_BREAK("entity.item.break"),
    ENTITY_ITEM_PICKUP("entity.item.pickup"),
    ENTITY_LIGHTNING_BOLT_IMPACT("entity.lightning_bolt.impact"),
    ENTITY_PLAYER_ATTACK_CRIT("entity.player.attack.crit"),
    ENTITY_PLAYER_ATTACK_STRONG("entity.player.attack.strong"),
    ENTITY_PLAYER_ATTACK_SWEEP("entity.player.attack.sweep"),
    ENTITY_PLAYER_HURT("entity.player.hurt"),
    ENTITY_SNOWBALL_THROW("entity.snowball.throw"),
    ENTITY_WARDEN_SONIC_BOOM("entity.warden.sonic_boom"),
    ENTITY_ZOMBIE_ATTACK_IRON_DOOR("entity.zombie.attack_iron_door"),
    ITEM_ARMOR_EQUIP_IRON("item.armor.equip_iron"),
    ITEM_FIRECHARGE_USE("item.firecharge.use"),
    ITEM_SPYGLASS_STOP_USING("item.spyglass.stop_using"),
    ITEM_SPYGLASS_USE("item.spyglass.use"),
    ITEM_WOLF_ARMOR_DAMAGE("item.wolf_armor.damage"),
    UI_BUTTON_CLICK("ui.button.click");

    private final String key;

    Sound(String key) {
        this.key = key;
    }

    @Override
    public NamespacedKey getKey() {
        return NamespacedKey.minecraft(key);
    }
}
