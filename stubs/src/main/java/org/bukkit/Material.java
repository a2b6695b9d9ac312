// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
// Each material is a solid block, a passable block or an item (with its stack size).
package org.bukkit;

import java.util.Locale;

/**
 * Bukkit's Material has far more constants and decides isBlock, isSolid, isItem and
 * getMaxStackSize per material, whereas here each answer follows only from the constant's kind.
 */
public enum Material implements Keyed {
    AIR(Kind.EMPTY),
    LIGHT(Kind.EMPTY),
    STONE(Kind.SOLID),
    GRASS_BLOCK(Kind.SOLID),
    DIRT(Kind.SOLID),
    TNT(Kind.SOLID),
    CARVED_PUMPKIN(Kind.SOLID),
    WHITE_WOOL(Kind.SOLID),
    GLASS(Kind.SOLID),
    OAK_PLANKS(Kind.SOLID),
    IRON_BLOCK(Kind.SOLID),
    BARRIER(Kind.SOLID),
    GRAY_STAINED_GLASS_PANE(Kind.SOLID),
    BLACK_STAINED_GLASS_PANE(Kind.SOLID),
    LIGHTNING_ROD(Kind.SOLID),
    FIRE(Kind.PASSABLE),
    WOODEN_HOE(Kind.TOOL),
    STONE_HOE(Kind.TOOL),
    IRON_HOE(Kind.TOOL),
    GOLDEN_HOE(Kind.TOOL),
    DIAMOND_HOE(Kind.TOOL),
    NETHERITE_HOE(Kind.TOOL),
    WOODEN_SWORD(Kind.TOOL),
    IRON_SWORD(Kind.TOOL),
    GOLDEN_SWORD(Kind.TOOL),
    DIAMOND_SWORD(Kind.TOOL),
    NETHERITE_SWORD(Kind.TOOL),
    IRON_AXE(Kind.TOOL),
    SHEARS(Kind.TOOL),
    CROSSBOW(Kind.TOOL),
    BOW(Kind.TOOL),
    TRIDENT(Kind.TOOL),
    FLINT_AND_STEEL(Kind.TOOL),
    IRON_CHESTPLATE(Kind.TOOL),
    IRON_HELMET(Kind.TOOL),
    LEATHER_CHESTPLATE(Kind.TOOL),
    LEATHER_HELMET(Kind.TOOL),
    CHAINMAIL_CHESTPLATE(Kind.TOOL),
    CHAINMAIL_HELMET(Kind.TOOL),
    SNOWBALL(Kind.SIXTEEN),
    EGG(Kind.SIXTEEN),
    ENDER_PEARL(Kind.SIXTEEN),
    STICK(Kind.ITEM),
    BLAZE_ROD(Kind.ITEM),
    FIRE_CHARGE(Kind.ITEM),
    SLIME_BALL(Kind.ITEM),
    MAGMA_CREAM(Kind.ITEM),
    HEART_OF_THE_SEA(Kind.ITEM),
    PAPER(Kind.ITEM),
    IRON_NUGGET(Kind.ITEM),
    GOLD_NUGGET(Kind.ITEM),
    FLINT(Kind.ITEM),
    COMPASS(Kind.ITEM),
    CLOCK(Kind.ITEM),
    BOOK(Kind.ITEM),
    EMERALD(Kind.ITEM);

    private enum Kind { EMPTY, SOLID, PASSABLE, ITEM, SIXTEEN, TOOL }

    private final Kind kind;

    Material(Kind kind) {
        this.kind = kind;
    }

    // Exact constant name, as Bukkit does (null when unknown)
    public static Material getMaterial(String name) {

        for (Material material : values()) {
            if (material.name().equals(name))
                return material;
        }
        return null;

    }

    public boolean isAir() {
        return this == AIR;
    }

    public boolean isBlock() {
        return kind == Kind.EMPTY || kind == Kind.SOLID || kind == Kind.PASSABLE;
    }

    public boolean isSolid() {
        return kind == Kind.SOLID;
    }

    public boolean isItem() {
        return kind != Kind.PASSABLE;
    }

    public int getMaxStackSize() {
        return kind == Kind.TOOL ? 1 : kind == Kind.SIXTEEN ? 16 : 64;
    }

    @Override
    public NamespacedKey getKey() {
        return NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));
    }
}
