// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class EquipmentSlotGroup {

    private static final Map<String, EquipmentSlotGroup> BY_NAME = new HashMap<>();

    public static final EquipmentSlotGroup ANY = get("any", EquipmentSlot.values());
    public static final EquipmentSlotGroup MAINHAND = get("mainhand", EquipmentSlot.HAND);
    public static final EquipmentSlotGroup OFFHAND = get("offhand", EquipmentSlot.OFF_HAND);
    public static final EquipmentSlotGroup HAND = get("hand", EquipmentSlot.HAND, EquipmentSlot.OFF_HAND);
    public static final EquipmentSlotGroup FEET = get("feet", EquipmentSlot.FEET);
    public static final EquipmentSlotGroup LEGS = get("legs", EquipmentSlot.LEGS);
    public static final EquipmentSlotGroup CHEST = get("chest", EquipmentSlot.CHEST);
    public static final EquipmentSlotGroup HEAD = get("head", EquipmentSlot.HEAD);
    public static final EquipmentSlotGroup ARMOR = get("armor", EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD, EquipmentSlot.BODY);
    public static final EquipmentSlotGroup BODY = get("body", EquipmentSlot.BODY);

    private final String key;
    private final Set<EquipmentSlot> slots;

    private EquipmentSlotGroup(String key, Set<EquipmentSlot> slots) {
        this.key = key;
        this.slots = slots;
    }

    private static EquipmentSlotGroup get(String key, EquipmentSlot... slots) {

        EquipmentSlotGroup group = new EquipmentSlotGroup(key, Set.of(slots));
        BY_NAME.put(key, group);
        return group;

    }

    /**
     * A null name throws NullPointerException here, whereas Bukkit checks it first and throws
     * IllegalArgumentException.
     */
    public static EquipmentSlotGroup getByName(String name) {
        return BY_NAME.get(name.toLowerCase(Locale.ROOT));
    }

    public boolean test(EquipmentSlot slot) {
        return slots.contains(slot);
    }

    public EquipmentSlot getExample() {
        return slots.size() == 1 ? slots.iterator().next() : EquipmentSlot.HAND;
    }

    @Override
    public String toString() {
        return key;
    }
}
