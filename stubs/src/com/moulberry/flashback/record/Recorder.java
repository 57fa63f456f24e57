// Stand-in of Flashback's Recorder: writes a replay's snapshot through its game packet codec.
package com.moulberry.flashback.record;

import com.moulberry.flashback.io.AsyncReplaySaver;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.Identifier;

public class Recorder {
    /** A custom payload packet as its payload id, then the bytes of the payload's registered codec. */
    private StreamCodec<ByteBuf, Packet<? super ClientGamePacketListener>> gamePacketCodec = StreamCodec.of((buf, packet) -> {
        ClientboundCustomPayloadPacket custom = (ClientboundCustomPayloadPacket) packet;
        ByteBufCodecs.STRING_UTF8.encode(buf, custom.payload().type().id().toString());
        ByteBufCodecs.BYTE_ARRAY.encode(buf, PayloadTypeRegistry.clientboundPlay().encode(custom.payload()));
    }, buf -> {
        Identifier id = Identifier.parse(ByteBufCodecs.STRING_UTF8.decode(buf));
        return new ClientboundCustomPayloadPacket(PayloadTypeRegistry.clientboundPlay().decode(id, ByteBufCodecs.BYTE_ARRAY.decode(buf)));
    });
    private final AsyncReplaySaver asyncReplaySaver = new AsyncReplaySaver();

    /** The stand-in game has no chunks or entities of its own to snapshot. */
    public void writeSnapshot(boolean asActualSnapshot) {
    }

    /** Host: the packets written so far, decoded again. */
    public List<Packet<? super ClientGamePacketListener>> readPackets() {
        List<Packet<? super ClientGamePacketListener>> packets = new ArrayList<>();
        for (byte[] bytes : asyncReplaySaver.written()) packets.add(gamePacketCodec.decode(new FriendlyByteBuf(bytes)));
        return packets;
    }
}
