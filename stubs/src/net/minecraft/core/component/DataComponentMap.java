// Stand-in of the game's DataComponentMap.
package net.minecraft.core.component;

import io.netty.buffer.ByteBuf;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.VarInt;
import net.minecraft.network.codec.StreamCodec;

public class DataComponentMap {
    /** Host: each component as its position in DataComponents.TYPES, then its value. */
    @SuppressWarnings("unchecked")
    public static final StreamCodec<ByteBuf, DataComponentMap> STREAM_CODEC = StreamCodec.of((buf, map) -> {
        VarInt.write(buf, map.components.size());
        map.components.forEach((type, value) -> {
            // Component types are written as their position in DataComponents.TYPES rather than by
            // the game's registry ids.
            VarInt.write(buf, DataComponents.TYPES.indexOf(type));
            ((DataComponentType<Object>) type).streamCodec().encode(buf, value);
        });
    }, buf -> {
        DataComponentMap map = new DataComponentMap();
        for (int i = VarInt.read(buf); i > 0; i--) {
            DataComponentType<?> type = DataComponents.TYPES.get(VarInt.read(buf));
            map.components.put(type, type.streamCodec().decode(buf));
        }
        return map;
    });

    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    /**
     * The game's DataComponentMap is read-only; this one can be changed in place.
     */
    public <T> void set(DataComponentType<T> type, T value) {
        components.put(type, value);
    }

    public DataComponentMap copy() {
        DataComponentMap copy = new DataComponentMap();
        copy.components.putAll(components);
        return copy;
    }
}
