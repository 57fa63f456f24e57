/*
 * Carries a batch of timed property changes for one spotlight from server to client and applies
 * them there. A static registry maps each one-byte property index to two things: a factory that
 * builds an empty Property with the right value codec and easing flag, and a consumer that calls
 * the matching Spotlight setter. Encoding writes the spotlight id, an entry count, then for each
 * Property its index, start value and time, target value and time, and an easing index when it has
 * one. Decoding reads the same order and uses the index to pick the factory before reading the
 * body. On receipt the Handler finds the spotlight by id and runs each property's consumer.
 */
package net.belvofen.unleashed.network.server.effect.spotlight;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.belvofen.unleashed.WondersUnleashed;
import net.belvofen.unleashed.data.lerp.LerpedValue;
import net.belvofen.unleashed.effect.spotlight.Spotlight;
import net.belvofen.unleashed.effect.spotlight.SpotlightAnimation;
import net.belvofen.unleashed.util.Easing;

import org.jetbrains.annotations.NotNull;

public class SpotlightPropertyPacketPayload implements CustomPacketPayload {

    public static final Type<SpotlightPropertyPacketPayload> ID = new Type<>(WondersUnleashed.modNameSpace("spotlight_property"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SpotlightPropertyPacketPayload> CODEC = StreamCodec.of((buf, payload) -> SpotlightPropertyPacketPayload.write(buf, payload), SpotlightPropertyPacketPayload::new);
    /**
     * Keyed by the wire index; the factory ignores its argument and uses the index captured at
     * registration.
     */
    public static final Map<Byte, Function<Byte, Property<?>>> CONSTRUCTOR_MAP = new HashMap<>();
    public static final Map<Byte, BiConsumer<Spotlight, Property<?>>> CONSUMER_MAP = new HashMap<>();

    static {
        // These indices are the wire tags, so sender and receiver must agree on them; only entries
        // registered with hasEasing true send and read an easing byte, so active (0) and
        // intensityAnimation (7) carry none.
        register(0, false, ByteBufCodecs.BOOL, (spotlight, property) -> spotlight.active(property.startValue, property.startTime, property.targetValue, property.targetTime));
        register(1, true, ByteBufCodecs.INT, (spotlight, property) -> spotlight.color(property.startValue, property.startTime, property.targetValue, property.targetTime, property.easing));
        register(2, true, ByteBufCodecs.FLOAT, (spotlight, property) -> spotlight.intensity(property.startValue, property.startTime, property.targetValue, property.targetTime, property.easing));
        register(3, true, ByteBufCodecs.FLOAT, (spotlight, property) -> spotlight.reach(property.startValue, property.startTime, property.targetValue, property.targetTime, property.easing));
        register(4, true, ByteBufCodecs.FLOAT, (spotlight, property) -> spotlight.width(property.startValue, property.startTime, property.targetValue, property.targetTime, property.easing));
        register(5, true, ByteBufCodecs.FLOAT, (spotlight, property) -> spotlight.yaw(property.startValue, property.startTime, property.targetValue, property.targetTime, property.easing));
        register(6, true, ByteBufCodecs.FLOAT, (spotlight, property) -> spotlight.pitch(property.startValue, property.startTime, property.targetValue, property.targetTime, property.easing));
        register(7, false, SpotlightAnimation.CODEC, (spotlight, property) -> spotlight.intensityAnimation(property.startValue, property.startTime, property.targetValue, property.targetTime));
    }

    /**
     * Fills both maps under the same byte key, so every index that can be decoded also has an
     * applier.
     */
    private static <A> void register(int propertyIndex, boolean hasEasing, StreamCodec<ByteBuf, A> codec, BiConsumer<Spotlight, Property<A>> consumer) {
        CONSTRUCTOR_MAP.put((byte) propertyIndex, index -> new Property<>((byte) propertyIndex, codec, hasEasing));

        BiConsumer<Spotlight, Property<?>> wrappedConsumer = (spotlight, property) -> {
            // The unchecked cast relies on the property's index matching the value type A
            // registered for that index.
            consumer.accept(spotlight, (Property<A>) property);
        };

        CONSUMER_MAP.put((byte) propertyIndex, wrappedConsumer);
    }

    private static void write(RegistryFriendlyByteBuf friendlyByteBuf, SpotlightPropertyPacketPayload spotlightPropertyPacketPayload) {
        friendlyByteBuf.writeInt(spotlightPropertyPacketPayload.id);
        Set<Property<?>> properties = spotlightPropertyPacketPayload.propertySet;
        // The count goes out as one byte and is read back with readByte.
        friendlyByteBuf.writeByte(properties.size());
        for (Property<?> property : properties) {
            property.encode(friendlyByteBuf);
        }
    }

    public final int id;
    public final Set<Property<?>> propertySet = new HashSet<>();

    /**
     * Copies the given properties into this payload's own set, so later adds or removes on the
     * caller's set do not change what is sent.
     */
    public SpotlightPropertyPacketPayload(Spotlight spotlight, Set<Property<?>> properties) {
        this.id = spotlight.id();
        this.propertySet.addAll(properties);
    }

    private SpotlightPropertyPacketPayload(RegistryFriendlyByteBuf friendlyByteBuf) {
        this.id = friendlyByteBuf.readInt();
        // Each entry starts with its index byte, so the factory can set the codec and easing flag
        // before decode reads the body; an index missing from CONSTRUCTOR_MAP makes get return
        // null and the apply call throw.
        int entries = friendlyByteBuf.readByte();
        for (int i = 0; i < entries; i++) {
            byte index = friendlyByteBuf.readByte();
            Property<?> property = CONSTRUCTOR_MAP.get(index).apply(index);
            property.decode(friendlyByteBuf);
            // Property does not override equals or hashCode, so two entries with the same index
            // are both kept and both applied.
            this.propertySet.add(property);
        }
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return ID;
    }

    public static class Handler implements ClientPlayNetworking.PlayPayloadHandler<SpotlightPropertyPacketPayload> {

        @Override
        public void receive(SpotlightPropertyPacketPayload payload, ClientPlayNetworking.Context context) {
            Spotlight spotlight = Spotlight.INSTANCES.get(payload.id);
            if (spotlight == null) {
                // unknown spotlight id, nothing to update
                return;
            }
            // Properties are applied in HashSet iteration order, not in the order they were read.
            for (Property<?> property: payload.propertySet) {
                applyProperty(spotlight, property);
            }
        }

        private void applyProperty(Spotlight spotlight, Property<?> property) {
            // An index with no registered consumer makes get return null and the accept call
            // throw.
            CONSUMER_MAP.get(property.index).accept(spotlight, property);
        }

    }

    /**
     * One timed change: the value runs from startValue at startTime to targetValue at targetTime,
     * with an optional easing.
     */
    public static class Property<A> {

        private final byte index;

        protected A startValue;
        protected long startTime;
        protected A targetValue;
        protected long targetTime;

        /**
         * Decides whether an easing byte is on the wire, so it must agree between the sender's and
         * the reader's Property.
         */
        protected boolean hasEasing;
        protected Easing easing;

        protected final StreamCodec<ByteBuf, A> codec;

        /**
         * Receiver-side shell; the values and times stay unset until decode fills them.
         */
        public Property(byte index, StreamCodec<ByteBuf, A> codec, boolean hasEasing) {
            this.index = index;
            this.codec = codec;
            this.hasEasing = hasEasing;
        }

        /**
         * Sender-side: hasEasing follows whether the easing is non-null, so for an index
         * registered with easing the LerpedValue needs a non-null easing, or the reader consumes a
         * byte that was never written.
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

        public void encode(FriendlyByteBuf friendlyByteBuf) {
            friendlyByteBuf.writeByte(this.index);
            this.codec.encode(friendlyByteBuf, this.startValue);
            // Var-longs keep small times short: 100 fits in one byte, 300 takes two.
            friendlyByteBuf.writeVarLong(this.startTime);
            this.codec.encode(friendlyByteBuf, this.targetValue);
            friendlyByteBuf.writeVarLong(this.targetTime);
            if (this.hasEasing) {
                friendlyByteBuf.writeByte(Easing.toIndex(this.easing));
            }
        }

        /**
         * Must read fields in exactly the order encode writes them.
         */
        public void decode(FriendlyByteBuf friendlyByteBuf) {
            this.startValue = this.codec.decode(friendlyByteBuf);
            this.startTime = friendlyByteBuf.readVarLong();
            this.targetValue = this.codec.decode(friendlyByteBuf);
            this.targetTime = friendlyByteBuf.readVarLong();
            if (this.hasEasing) {
                this.easing = Easing.fromIndex(friendlyByteBuf.readByte());
            }
        }

    }

}
