/*
 * Carries partial state updates for one lily jet from server to client: a jet id plus any number
 * of typed properties, each tagged with a one-byte index. The static block registers two things
 * per index: a factory that builds an empty Property with the right codec, and a setter that
 * applies its value to a LilyJet. The decoding constructor uses the factory map and the client
 * Handler uses the setter map. On the wire the int id comes first, then a one-byte count, then for
 * each property its index byte followed by the codec's encoding of the value.
 */
package net.belvofen.unleashed.network.server.effect.fountain;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.belvofen.unleashed.WondersUnleashed;
import net.belvofen.unleashed.effect.fountain.LilyJet;

import org.jetbrains.annotations.NotNull;

public class LilyJetPropertyPacketPayload implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<LilyJetPropertyPacketPayload> ID = new Type<>(WondersUnleashed.modNameSpace("lily_jet_property"));
    public static final StreamCodec<RegistryFriendlyByteBuf, LilyJetPropertyPacketPayload> CODEC = StreamCodec.of(
            (buf, payload) -> write(buf, payload),
            LilyJetPropertyPacketPayload::new
    );
    // Property index -> factory creating an empty property to decode into
    private static final Map<Byte, Function<Byte, Property<?>>> CONSTRUCTOR_MAP = new HashMap<>();
    // Property index -> setter applying the decoded value to a lily jet
    private static final Map<Byte, BiConsumer<LilyJet, Property<?>>> CONSUMER_MAP = new HashMap<>();

    public static class Handler implements ClientPlayNetworking.PlayPayloadHandler<LilyJetPropertyPacketPayload> {
        @Override
        public void receive(LilyJetPropertyPacketPayload payload, ClientPlayNetworking.Context context) {
            // If the client has no jet for this id, the whole payload is dropped without applying
            // any property.
            LilyJet lilyJet = LilyJet.instances().get(payload.id);
            if (lilyJet == null) {
                return;
            }
            for (Property<?> property : payload.propertySet) {
                applyProperty(lilyJet, property);
            }
        }

        /**
         * The type parameter captures the wildcard so each Property<?> from the set can be handed
         * on; the setter is chosen by the property's own index.
         */
        private <A> void applyProperty(LilyJet lilyJet, Property<A> property) {
            CONSUMER_MAP.get(property.index).accept(lilyJet, property);
        }
    }

    public static class Property<A> {
        private final byte index;
        private final StreamCodec<? super RegistryFriendlyByteBuf, A> codec;
        private A value;

        /**
         * Used when decoding: the value stays null until decode fills it from the buffer.
         */
        public Property(byte index, StreamCodec<? super RegistryFriendlyByteBuf, A> codec) {
            this.index = index;
            this.codec = codec;
        }

        public Property(byte index, StreamCodec<? super RegistryFriendlyByteBuf, A> codec, A value) {
            this.index = index;
            this.codec = codec;
            this.value = value;
        }

        /**
         * The index is written before the value because the decoder reads it first to pick the
         * factory, and with it the codec; decode itself reads only the value.
         */
        private void encode(RegistryFriendlyByteBuf friendlyByteBuf) {
            friendlyByteBuf.writeByte(index);
            codec.encode(friendlyByteBuf, value);
        }

        private void decode(RegistryFriendlyByteBuf friendlyByteBuf) {
            value = codec.decode(friendlyByteBuf);
        }

        public byte index() {
            return index;
        }

        public A value() {
            return value;
        }
    }

    /**
     * Fills both maps for one index. The cast to Property<A> holds because a property reaching
     * this setter was built by the factory registered here, with this same codec of type A.
     */
    private static <A> void register(int propertyIndex, StreamCodec<? super RegistryFriendlyByteBuf, A> codec, BiConsumer<LilyJet, Property<A>> consumer) {
        CONSTRUCTOR_MAP.put((byte) propertyIndex, index -> new Property<>((byte) propertyIndex, codec));
        BiConsumer<LilyJet, Property<?>> wrappedConsumer = (lilyJet, property) -> consumer.accept(lilyJet, (Property<A>) property);
        CONSUMER_MAP.put((byte) propertyIndex, wrappedConsumer);
    }

    private static void write(RegistryFriendlyByteBuf friendlyByteBuf, LilyJetPropertyPacketPayload lilyJetPropertyPacketPayload) {
        friendlyByteBuf.writeInt(lilyJetPropertyPacketPayload.id);
        Set<Property<?>> properties = lilyJetPropertyPacketPayload.propertySet;
        // The count travels as a single byte and is read back with readByte.
        friendlyByteBuf.writeByte(properties.size());
        for (Property<?> property : properties) {
            property.encode(friendlyByteBuf);
        }
    }

    /**
     * Private and reached only through CODEC. The propertySet field below is initialised before
     * this body runs, whatever its place in the class, so adding to it here works.
     */
    private LilyJetPropertyPacketPayload(RegistryFriendlyByteBuf friendlyByteBuf) {
        this.id = friendlyByteBuf.readInt();
        int entries = friendlyByteBuf.readByte();
        for (int i = 0; i < entries; i++) {
            byte index = friendlyByteBuf.readByte();
            Property<?> property = CONSTRUCTOR_MAP.get(index).apply(index);
            property.decode(friendlyByteBuf);
            propertySet.add(property);
        }
    }

    public final int id;

    public final Set<Property<?>> propertySet = new HashSet<>();

    public LilyJetPropertyPacketPayload(int id) {
        this.id = id;
    }

    public <A> void addProperty(Property<A> property) {
        propertySet.add(property);
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return ID;
    }

    static {
        // Runs after the two maps are created, since static initialisers run in text order. For
        // example, a pressure update of 2.5 is sent as the id (4 bytes), count 1, index 1 and then
        // the float, 10 bytes in all.
        register(0, ByteBufCodecs.BOOL, (lilyJet, booleanProperty) -> {
            lilyJet.active(booleanProperty.value);
        });
        register(1, ByteBufCodecs.FLOAT, (lilyJet, floatProperty) -> {
            lilyJet.pressure(floatProperty.value);
        });
        register(2, ItemParticleOption.streamCodec(ParticleTypes.ITEM), (lilyJet, optionsProperty) -> {
            lilyJet.itemParticleOption(optionsProperty.value);
        });
    }
}
