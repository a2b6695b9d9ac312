// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
package org.bukkit.inventory.meta.components;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A concrete class with public constructors in this stub, whereas in Bukkit this is an interface
 * whose instances come from ItemMeta.
 */
public class CustomModelDataComponent {

    private List<Float> floats = new ArrayList<>();
    private List<Boolean> flags = new ArrayList<>();
    private List<String> strings = new ArrayList<>();

    public CustomModelDataComponent() {

    }

    public CustomModelDataComponent(CustomModelDataComponent other) {
        this.floats = new ArrayList<>(other.floats);
        this.flags = new ArrayList<>(other.flags);
        this.strings = new ArrayList<>(other.strings);
    }

    public List<Float> getFloats() {
        return List.copyOf(floats);
    }

    public void setFloats(List<Float> floats) {
        this.floats = new ArrayList<>(floats);
    }

    public List<Boolean> getFlags() {
        return List.copyOf(flags);
    }

    public void setFlags(List<Boolean> flags) {
        this.flags = new ArrayList<>(flags);
    }

    public List<String> getStrings() {
        return List.copyOf(strings);
    }

    public void setStrings(List<String> strings) {
        this.strings = new ArrayList<>(strings);
    }

    @Override
    public boolean equals(Object object) {

        return object instanceof CustomModelDataComponent other
                && floats.equals(other.floats) && flags.equals(other.flags) && strings.equals(other.strings);

    }

    @Override
    public int hashCode() {
        return Objects.hash(floats, flags, strings);
    }

    @Override
    public String toString() {
        return "custom_model_data{floats=" + floats + ", flags=" + flags + ", strings=" + strings + "}";
    }
}
