// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
package org.bukkit.attribute;

import java.util.Objects;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.EquipmentSlotGroup;

public class AttributeModifier {

    private final NamespacedKey key;
    private final double amount;
    private final Operation operation;
    private final EquipmentSlotGroup slot;

    public AttributeModifier(NamespacedKey key, double amount, Operation operation) {
        this(key, amount, operation, EquipmentSlotGroup.ANY);
    }

    /**
     * This stub checks nothing, unlike Bukkit, which rejects a null key, operation or slot group
     * with an IllegalArgumentException.
     */
    public AttributeModifier(NamespacedKey key, double amount, Operation operation, EquipmentSlotGroup slot) {
        this.key = key;
        this.amount = amount;
        this.operation = operation;
        this.slot = slot;
    }

    public NamespacedKey getKey() {
        return key;
    }

    public double getAmount() {
        return amount;
    }

    public Operation getOperation() {
        return operation;
    }

    public EquipmentSlotGroup getSlotGroup() {
        return slot;
    }

    @Override
    public boolean equals(Object object) {

        return object instanceof AttributeModifier other && key.equals(other.key) && amount == other.amount
                && operation == other.operation && slot.equals(other.slot);

    }

    @Override
    public int hashCode() {
        return Objects.hash(key, amount, operation, slot);
    }

    @Override
    public String toString() {
        return "AttributeModifier{key=" + key + ", operation=" + operation + ", amount=" + amount + ", slot=" + slot + "}";
    }

    public enum Operation {
        ADD_NUMBER,
        ADD_SCALAR,
        MULTIPLY_SCALAR_1
    }
}
