/*
 * Sends timed changes to one or more properties of an existing spotlight. Each Property holds a
 * start value, a target value and their times, plus an easing for some types, and a byte type
 * index that selects its value codec and the Spotlight setter that applies it. The static block
 * fills CONSTRUCTOR_MAP and CONSUMER_MAP through register. Decoding reads each index, builds a
 * blank Property from CONSTRUCTOR_MAP and fills it with decode, and Handler then applies each
 * Property through CONSUMER_MAP. The codec and easing flag for each index must be the same on both
 * sides, or every later byte in the payload is misread.
 */
package net.belvofen.unleashed.network.server.effect;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;
import net.belvofen.unleashed.WondersUnleashed;
import net.belvofen.unleashed.data.lerp.LerpedValue;
import net.belvofen.unleashed.effect.Spotlight;
import net.belvofen.unleashed.effect.SpotlightAnimation;
import net.belvofen.unleashed.util.Easing;

import org.jetbrains.annotations.NotNull;

public class SpotlightPropertyPacketPayload implements class_8710 {

    public static final class_8710.class_9154<net.belvofen.unleashed.network.server.effect.SpotlightPropertyPacketPayload> ID = new class_8710.class_9154(WondersUnleashed.modNameSpace("spotlight_property"));
    public static final class_9139<class_9129, net.belvofen.unleashed.network.server.effect.SpotlightPropertyPacketPayload> CODEC = class_9139.method_56437((friendlyByteBuf, spotlightPropertyPacketPayload) -> write(friendlyByteBuf, spotlightPropertyPacketPayload), net.belvofen.unleashed.network.server.effect.SpotlightPropertyPacketPayload::new);

    /**
     * Maps a type index to a factory for a blank Property used during decoding; the factory
     * ignores its argument and uses the index captured in register.
     */
    public static final Map<Byte, Function<Byte, Property<?>>> CONSTRUCTOR_MAP = new HashMap<>();
    /**
     * Maps a type index to the setter that applies a decoded Property to a spotlight.
     */
    public static final Map<Byte, BiConsumer<Spotlight, Property<?>>> CONSUMER_MAP = new HashMap<>();

    // Binds a property type index to its value codec and the setter that applies it to a spotlight
    private static <A> void register(int typeIndex, boolean hasEasing, class_9139<ByteBuf, A> codec, BiConsumer<Spotlight, Property<A>> consumer) {
        CONSTRUCTOR_MAP.put((byte) typeIndex, index -> new Property<>((byte) typeIndex, codec, hasEasing));
        // The wrapper erases A so that properties of different value types fit in one map. The
        // unchecked cast holds only while a Property's index matches the codec registered for that
        // index.
        BiConsumer<Spotlight, Property<?>> wrappedConsumer = (spotlight, property) -> {
            // safe cast because only Property<A> goes into consumer
            Property<A> typedProperty = (Property<A>) property;
            consumer.accept(spotlight, typedProperty);
        };
        CONSUMER_MAP.put((byte) typeIndex, wrappedConsumer);
    }

    static {
        // Indices 0 and 7 are registered without easing, so no easing byte is written or read for
        // them; indices 1 to 6 carry one.
        register(0, false, class_9135.field_48547,
                (spotlight, property) -> spotlight.active(property.startValue, property.startTime, property.targetValue, property.targetTime));
        register(1, true, class_9135.field_49675,
                (spotlight, property) -> spotlight.color(property.startValue, property.startTime, property.targetValue, property.targetTime, property.easing));
        register(2, true, class_9135.field_48552,
                (spotlight, property) -> spotlight.intensity(property.startValue, property.startTime, property.targetValue, property.targetTime, property.easing));
        register(3, true, class_9135.field_48552,
                (spotlight, property) -> spotlight.reach(property.startValue, property.startTime, property.targetValue, property.targetTime, property.easing));
        register(4, true, class_9135.field_48552,
                (spotlight, property) -> spotlight.width(property.startValue, property.startTime, property.targetValue, property.targetTime, property.easing));
        register(5, true, class_9135.field_48552,
                (spotlight, property) -> spotlight.yaw(property.startValue, property.startTime, property.targetValue, property.targetTime, property.easing));
        register(6, true, class_9135.field_48552,
                (spotlight, property) -> spotlight.pitch(property.startValue, property.startTime, property.targetValue, property.targetTime, property.easing));
        register(7, false, SpotlightAnimation.CODEC,
                (spotlight, property) -> spotlight.intensityAnimation(property.startValue, property.startTime, property.targetValue, property.targetTime));
    }

    private static void write(class_9129 friendlyByteBuf, net.belvofen.unleashed.network.server.effect.SpotlightPropertyPacketPayload spotlightPropertyPacketPayload) {
        // The layout is the int spotlight id, then the property count, then each property's own
        // encoding.
        friendlyByteBuf.method_53002(spotlightPropertyPacketPayload.id);
        Set<Property<?>> properties = spotlightPropertyPacketPayload.propertySet;
        // The constructor reads this count back with readByte before decoding the properties.
        friendlyByteBuf.method_52997(properties.size());
        for (Property<?> property : properties) {
            property.encode(friendlyByteBuf);
        }
    }

    public final int id;
    /**
     * Property does not override equals or hashCode, so this set compares by identity. Two
     * properties with the same index are both kept, and the order in which they are applied is not
     * fixed.
     */
    public final Set<Property<?>> propertySet = new HashSet<>();

    public SpotlightPropertyPacketPayload(Spotlight spotlight, Set<Property<?>> properties) {
        id = spotlight.id();
        propertySet.addAll(properties);
    }

    private SpotlightPropertyPacketPayload(class_9129 friendlyByteBuf) {
        id = friendlyByteBuf.readInt();
        // The count is read as a signed byte, and the loop runs that many times.
        int entries = friendlyByteBuf.readByte();
        for (int i = 0; i < entries; i++) {
            byte index = friendlyByteBuf.readByte();
            // An index with no registered factory makes get return null, so apply throws and
            // decoding fails.
            Property<?> property = CONSTRUCTOR_MAP.get(index).apply((byte) index);
            // decode depends on the codec and hasEasing set by the factory, so the index chosen
            // here decides how the following bytes are read.
            property.decode(friendlyByteBuf);
            propertySet.add(property);
        }
    }

    public static class Handler implements ClientPlayNetworking.PlayPayloadHandler<net.belvofen.unleashed.network.server.effect.SpotlightPropertyPacketPayload> {

        @Override
        public void receive(net.belvofen.unleashed.network.server.effect.SpotlightPropertyPacketPayload payload, ClientPlayNetworking.Context context) {
            Spotlight spotlight = Spotlight.INSTANCES.get(payload.id);
            // Properties for an id with no registered spotlight, such as one already removed, are
            // silently dropped.
            if (spotlight == null) return;
            for (Property<?> property : payload.propertySet) {
                applyProperty(spotlight, property);
            }
        }

        private void applyProperty(Spotlight spotlight, Property<?> property) {
            // The index picks the setter; for example, index 2 calls spotlight.intensity with the
            // decoded values and easing.
            CONSUMER_MAP.get(property.index).accept(spotlight, property);
        }

    }

    public static class Property<A> {

        private final byte index;

        protected A startValue;
        protected long startTime;
        protected A targetValue;
        protected long targetTime;
        protected boolean hasEasing;
        protected Easing easing;

        protected final class_9139<ByteBuf, A> codec;

        /**
         * Used on the receiving side to build a blank Property whose values are then filled by
         * decode.
         */
        public Property(byte index, class_9139<ByteBuf, A> codec, boolean hasEasing) {
            this.index = index;
            this.codec = codec;
            this.hasEasing = hasEasing;
        }

        /**
         * Used on the sending side. hasEasing is derived from whether the lerped value has an
         * easing, so it must agree with the flag registered for this index, or the receiver will
         * read a byte that was never sent or skip one that was.
         */
        public Property(byte index, LerpedValue<A> lerpedValue) {
            this.index = index;
            this.startValue = lerpedValue.startValue();
            this.startTime = lerpedValue.startTime();
            this.targetValue = lerpedValue.targetValue();
            this.targetTime = lerpedValue.targetTime();
            this.hasEasing = lerpedValue.easing() != null;
            this.easing = lerpedValue.easing();
            this.codec = lerpedValue.codec();
        }

        public void encode(class_2540 friendlyByteBuf) {
            // The index goes first so the payload constructor can choose the blank Property before
            // calling decode.
            friendlyByteBuf.method_52997(index);
            codec.encode(friendlyByteBuf, startValue);
            friendlyByteBuf.method_10791(startTime);
            codec.encode(friendlyByteBuf, targetValue);
            friendlyByteBuf.method_10791(targetTime);
            if (hasEasing) {
                friendlyByteBuf.method_52997(Easing.toIndex(easing));
            }
        }

        /**
         * The index is not read here because the payload constructor has already consumed it.
         */
        public void decode(class_2540 friendlyByteBuf) {
            this.startValue = codec.decode(friendlyByteBuf);
            this.startTime = friendlyByteBuf.method_10792();
            this.targetValue = codec.decode(friendlyByteBuf);
            this.targetTime = friendlyByteBuf.method_10792();
            if (hasEasing) {
                this.easing = Easing.fromIndex(friendlyByteBuf.readByte());
            }
        }

    }

    public @NotNull class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

}
