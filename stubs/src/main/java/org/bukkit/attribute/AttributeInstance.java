// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
// Value = (base + ADD_NUMBER) * (1 + sum of ADD_SCALAR) * each (1 + MULTIPLY_SCALAR_1), with the modifiers of worn items too.
package org.bukkit.attribute;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.bukkit.NamespacedKey;

public class AttributeInstance {

    private final Attribute attribute;
    private final Supplier<Collection<AttributeModifier>> itemModifiers;
    private final Map<NamespacedKey, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public AttributeInstance(Attribute attribute, Supplier<Collection<AttributeModifier>> itemModifiers) {
        this.attribute = attribute;
        this.itemModifiers = itemModifiers;
        this.baseValue = attribute.getDefaultValue();
    }

    public Attribute getAttribute() {
        return attribute;
    }

    public double getBaseValue() {
        return baseValue;
    }

    public void setBaseValue(double value) {
        this.baseValue = value;
    }

    public double getDefaultValue() {
        return attribute.getDefaultValue();
    }

    public Collection<AttributeModifier> getModifiers() {

        List<AttributeModifier> all = new ArrayList<>(modifiers.values());
        all.addAll(itemModifiers.get());
        return all;

    }

    public AttributeModifier getModifier(NamespacedKey key) {
        return modifiers.get(key);
    }

    public void addModifier(AttributeModifier modifier) {

        if (modifiers.containsKey(modifier.getKey()))
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        modifiers.put(modifier.getKey(), modifier);

    }

    public void removeModifier(AttributeModifier modifier) {
        modifiers.remove(modifier.getKey());
    }

    public void removeModifier(NamespacedKey key) {
        modifiers.remove(key);
    }

    /**
     * This stub returns the raw result, unlike the server, which clamps the final value to the
     * attribute's allowed range (for example, max health cannot go past its ceiling).
     */
    public double getValue() {

        double value = baseValue;
        Collection<AttributeModifier> all = getModifiers();
        for (AttributeModifier modifier : all) {
            if (modifier.getOperation() == AttributeModifier.Operation.ADD_NUMBER)
                value += modifier.getAmount();
        }
        double scalar = 1;
        for (AttributeModifier modifier : all) {
            if (modifier.getOperation() == AttributeModifier.Operation.ADD_SCALAR)
                scalar += modifier.getAmount();
        }
        value *= scalar;
        for (AttributeModifier modifier : all) {
            if (modifier.getOperation() == AttributeModifier.Operation.MULTIPLY_SCALAR_1)
                value *= 1 + modifier.getAmount();
        }
        return value;

    }
}
