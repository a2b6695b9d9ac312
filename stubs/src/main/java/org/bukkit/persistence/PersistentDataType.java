// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
// P is the primitive type kept in the container, C the type callers get and set.
package org.bukkit.persistence;

import java.util.function.Function;

/**
 * Unlike Bukkit's interface, this final class with a private constructor lets no plug-in define
 * its own types, and its toPrimitive and fromPrimitive take only the value, without the adapter
 * context Bukkit passes.
 */
public final class PersistentDataType<P, C> {

    public static final PersistentDataType<Byte, Byte> BYTE = same(Byte.class);
    public static final PersistentDataType<Short, Short> SHORT = same(Short.class);
    public static final PersistentDataType<Integer, Integer> INTEGER = same(Integer.class);
    public static final PersistentDataType<Long, Long> LONG = same(Long.class);
    public static final PersistentDataType<Float, Float> FLOAT = same(Float.class);
    public static final PersistentDataType<Double, Double> DOUBLE = same(Double.class);
    public static final PersistentDataType<String, String> STRING = same(String.class);
    public static final PersistentDataType<Byte, Boolean> BOOLEAN = new PersistentDataType<>(Byte.class, Boolean.class,
            value -> (byte) (value ? 1 : 0), value -> value != 0);

    private final Class<P> primitiveType;
    private final Class<C> complexType;
    private final Function<C, P> toPrimitive;
    private final Function<P, C> fromPrimitive;

    private PersistentDataType(Class<P> primitiveType, Class<C> complexType, Function<C, P> toPrimitive, Function<P, C> fromPrimitive) {
        this.primitiveType = primitiveType;
        this.complexType = complexType;
        this.toPrimitive = toPrimitive;
        this.fromPrimitive = fromPrimitive;
    }

    private static <T> PersistentDataType<T, T> same(Class<T> type) {
        return new PersistentDataType<>(type, type, Function.identity(), Function.identity());
    }

    public Class<P> getPrimitiveType() {
        return primitiveType;
    }

    public Class<C> getComplexType() {
        return complexType;
    }

    public P toPrimitive(C complex) {
        return toPrimitive.apply(complex);
    }

    public C fromPrimitive(P primitive) {
        return fromPrimitive.apply(primitive);
    }
}
